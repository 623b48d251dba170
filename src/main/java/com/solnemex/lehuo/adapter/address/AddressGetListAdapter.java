/*
 * Shows saved addresses with a red edit icon and reports presses on the edit area to an optional
 * listener. Rows are inflated fresh on each call, and long phone numbers are masked to their first
 * three and last four characters. Whether the edit area reacts at all is controlled by
 * setEditorClick, which defaults to on.
 */
package com.solnemex.lehuo.adapter.address;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.Business_AddressModel;

import java.util.List;

public class AddressGetListAdapter extends BaseAdapter {

    private Context context;
    private List<Business_AddressModel> modelList;
    /**
     * When false, the edit area's touch listener returns false, so the press is left to other
     * handlers and no callback is made.
     */
    private boolean isEditorClick = true;

    public void setEditorClick(boolean editorClick) {
        isEditorClick = editorClick;
    }

    public AddressGetListAdapter(Context context, List<Business_AddressModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public int getCount() {
        return modelList == null ? 0 : modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_address_list, null);
        TextView tv_item_address_name = (TextView) view.findViewById(R.id.tv_item_address_name);
        TextView tv_item_address_phone = (TextView) view.findViewById(R.id.tv_item_address_phone);
        TextView tv_item_address_detail = (TextView) view.findViewById(R.id.tv_item_address_detail);
        final RelativeLayout rl_item_address_editor = (RelativeLayout) view.findViewById(R.id.rl_item_address_editor);
        final ImageView iv_item_address_editor = (ImageView) view.findViewById(R.id.iv_item_address_editor);
        // Every row shows the editor_red drawable on its edit icon.
        iv_item_address_editor.setImageResource(R.drawable.editor_red);


        final Business_AddressModel addressModel = modelList.get(position);
        String name = addressModel.getName();
        String phone = addressModel.getPhone();
        String address = addressModel.getAddress();
        // Kept final so the touch listener can pass the address id to the callback.
        final int id = addressModel.getId();
        // Phones of 11 or more characters are masked. The first 3 and the last 4 characters are
        // kept: "13812345678" becomes "138****5678".
        if (phone.length() >= 11) {
            String substring1 = phone.substring(0, 3);
            String substring2 = phone.substring(phone.length() - 4);
            phone = substring1 + "****" + substring2;
        }

        if (addressModel.getRealStoreId() != 0) {
        }


        view.setId(position);
        tv_item_address_name.setText(name);
        tv_item_address_phone.setText(phone);
        tv_item_address_detail.setText(address);


        rl_item_address_editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The callback fires on the initial press, not on release. Returning true on
                // ACTION_DOWN claims the gesture even when no listener is set; later events of
                // that gesture return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isEditorClick) {
                        if (onEditorClickListener != null) {
                            // The icon view is handed over so the listener can change it, for
                            // example its image, in response to the press.
                            onEditorClickListener.editorClick(v, position, id, iv_item_address_editor);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        return view;
    }

    /**
     * 设置地址编辑按钮点击事件
     */
    public interface OnEditorClickListener {
        void editorClick(View v, int position, int id,ImageView iv_item_address_editor);
    }

    /**
     * Null until setOnEditorClickListener is called; until then presses on the edit area are
     * consumed without any callback.
     */
    private OnEditorClickListener onEditorClickListener;

    public void setOnEditorClickListener(OnEditorClickListener onEditorClickListener) {
        this.onEditorClickListener = onEditorClickListener;
    }
}
