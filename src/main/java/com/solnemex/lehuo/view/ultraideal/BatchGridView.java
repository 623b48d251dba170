/*
 * A GridView that holds a typed adapter: setModel stores the adapter and calls its bind with this
 * grid, and getModelItem reads items back through that adapter by position. All three constructors
 * end in initView, which only records the context.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.solnemex.lehuo.adapter.base.AdapterInterface;
import com.solnemex.lehuo.model.base.ModelInterface;

public class BatchGridView extends GridView {
    private Context _context;
    private AdapterInterface<ModelInterface> _adapter;

    public AdapterInterface<ModelInterface> getProtoAdapter() {
        return _adapter;
    }

    public BatchGridView(Context context) {
        super(context);
        initView(context);
    }

    public BatchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatchGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    protected void initView(Context context) {
        _context = context;
    }

    public void setModel(AdapterInterface<ModelInterface> adapter) {
        _adapter = adapter;
        _adapter.bind(this);
    }

    /**
     * Calling this before setModel finds a null adapter and throws NullPointerException.
     */
    public ModelInterface getModelItem(int pos) {
        return getProtoAdapter().get(pos);
    }
}
