/*
 * Wraps a single time string passed to the constructor or to setTime.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

public class TimeModel extends BaseModel implements ModelInterface{
    private String _time;

    public String getTime() {
        return _time;
    }

    public void setTime(String time) {
        this._time = time;
    }

    @Override
    public void dispose() {
    }

    /**
     * As the only constructor, it removes the implicit no-argument one, so every instance needs a
     * time argument.
     */
    public TimeModel(String time){
        this._time = time;
    }
}
