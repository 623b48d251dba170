/*
 * Wraps a list of entries, each pairing an object id string with an integer type; it only stores
 * them, and dispose does nothing.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

public class ServiceObjectIdModel extends BaseModel implements ModelInterface {
    private List<ValueBean> Value;

    public List<ValueBean> getValue() {
        return Value;
    }

    public void setValue(List<ValueBean> Value) {
        this.Value = Value;
    }

    /**
     * Being static, entries can be created without an outer ServiceObjectIdModel instance; field
     * names follow the capitalised keys in the comment below.
     */
    public static class ValueBean {
        /**
         * ObjectId : <string>
         * Type : <int>
         */

        private String ObjectId;
        private int Type;

        public String getObjectId() {
            return ObjectId;
        }

        public void setObjectId(String ObjectId) {
            this.ObjectId = ObjectId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }
    }

    @Override
    public void dispose() {

    }
}
