/*
 * Shows the shopping cart as two sections, drug items and group-buy items, and keeps the server in
 * step with the user's edits. A load task fetches the cart, refills the shared drugList, groupList
 * and checkList, builds or refreshes a ShoppingCarAdapter and registers its callbacks again. The
 * adapter reports totals back through setBottomOrderData and forwards quantity changes to the add
 * and remove tasks. A quantity popup lets one item's count be typed or stepped, and its dismiss
 * listener turns the difference into an add or remove request. On pause the per-item checked flags
 * are flattened into one string and posted, and the order button checks the selected items before
 * opening the order confirmation screen.
 */
package com.solnemex.lehuo.activity.shoppingcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.base.BaseNewActivity;
import com.solnemex.lehuo.activity.business.drugsmarket.DrugsMarketActivity;
import com.solnemex.lehuo.activity.business.drugsmarket.DrugsMarketDiscoverActivity;
import com.solnemex.lehuo.activity.me.MeActivity;
import com.solnemex.lehuo.activity.me.order.OrderConfirmActivity;
import com.solnemex.lehuo.adapter.shoppingcar.ShoppingCarAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarAddAsyncTask;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarAsyncTask;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarCheckedStateAsyncTask;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.shoppingcar.ShoppingCarRemoveNumAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.shoppingcar.ShoppingCarModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.pullrefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCarActivity extends BaseNewActivity implements View.OnClickListener {

    private ImageButton ib_titlebar_left;
    private TextView ib_titlebar_delete;
    /**
     * Static, so other screens can clear it to skip the next reload in onResume; onResume and
     * onActivityResult set it back to true.
     */
    public static boolean isRefresh = true;
    private PullToRefreshListView listView;
    private RelativeLayout rl_shopping_car_is_empty;
    private RelativeLayout rl_menu_submit_order;
    private LinearLayout ll_menu_submit_order_select_all;
    private CheckBox cb_menu_submit_order;
    private LinearLayout ll_menu_submit_order_total_price;
    private TextView tv_menu_submit_order_total_price;
    private TextView tv_menu_submit_order_delivery_price;
    private TextView tv_menu_submit_order_favourable_price;
    private LinearLayout ll_menu_submit_order_confirm;
    private TextView tv_menu_submit_order_amount;
    private RelativeLayout rl_bottom_menu_drugs_market;

    private RefreshListArchon listArchon;
    /**
     * getTask loads the cart; checkedStateTask posts checked flags on pause; addTask and
     * removeTask change one product's quantity; removeCommodityTask deletes products and reloads
     * the cart when it finishes.
     */
    private TaskArchon getTask;
    private TaskArchon checkedStateTask;
    private TaskArchon addTask;
    private TaskArchon removeTask;
    private TaskArchon removeCommodityTask;
    private MessageDialog deleteDialog;
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * drugList, groupList and checkList are created once and afterwards only cleared and refilled,
     * because these same objects are handed to the adapter when it is built and later loads rely
     * on notifyDataSetChanged alone.
     */
    private List<ShoppingCarModel.ValueBean.DrugListBean> drugList;
    private List<ShoppingCarModel.ValueBean.GroupbuyListBean> groupList;
    /**
     * One entry per list row: for each non-empty section a header flag, one flag per item and a
     * trailing 1 for the footer, with 1 meaning checked and -1 unchecked. Two drugs (checked,
     * unchecked) and one group item (checked) give [-1, 1, -1, 1, 1, 1, 1].
     */
    private ArrayList<Integer> checkList;
    /**
     * Price of the checked items without delivery, as last reported by the adapter; the 20 minimum
     * and the order extra use this value, while the total label adds delivery on top.
     */
    private double totalprice;
    private MessageDialog orderCheckDialog;
    private PopupWindow updateCountPopup;
    private EditText et_update_product_count;
    private ImageView iv_update_product_count_add;
    private ImageView iv_update_product_count_minus;
    private Button bt_update_product_count_confirm;
    private Button bt_update_product_count_cancel;
    /**
     * Read by the popup's dismiss listener; the cancel and confirm buttons set it before
     * dismissing, and any other dismissal reuses whatever it was last set to, starting from false.
     */
    private boolean isUpdateCancle = false;
    /**
     * The cart's value object from the latest load; drugList and groupList are filled from its two
     * lists.
     */
    private ShoppingCarModel.ValueBean value;
    /**
     * Set in onCreate so other classes can reach the live screen.
     */
    public static ShoppingCarActivity instance;
    /**
     * Launch extra that decides title-bar and bottom-menu visibility and where back navigation
     * goes; null when the screen is opened without it.
     */
    private String skipType;
    private RadioButton rb_home;
    private RadioButton rb_discover;
    private RadioButton rb_shopping_car;
    private RadioButton rb_me;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // skipType is read before super.onCreate so it is already set during the base class setup;
        // the view fields used just after must have been looked up by then, which initView does.
        skipType = getIntent().getStringExtra("skipType");
        super.onCreate(savedInstanceState);
        // A null skipType hides both the back button and the drug-market bottom menu; the string
        // match is exact, so any other non-null value leaves their visibility as the layout set
        // it.
        if (skipType == null) {
            rl_bottom_menu_drugs_market.setVisibility(View.GONE);
            ib_titlebar_left.setVisibility(View.GONE);
        } else if (skipType.equals(" drugsMarketList")) {
            ib_titlebar_left.setVisibility(View.VISIBLE);
            rl_bottom_menu_drugs_market.setVisibility(View.GONE);
        }
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the cart without the waiting indicator; nothing turns it back on, so
        // later getTask loads also run without it. When isRefresh was cleared, this one reload is
        // skipped and the flag is reset so the next resume reloads again.
        if (isRefresh) {
            getTask.setWaitingEnabled(false);
            loadListData();
        } else {
            isRefresh = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the checked state of every item to the server when leaving the screen; nothing is
        // sent before the first load has created the adapter, or when the user is not logged in.
        if (shoppingCarAdapter != null) {
            String state = "";
            List<ShoppingCarModel> checkedStateList = new ArrayList<>();
            List<Integer> checkList = shoppingCarAdapter.getCheckList();
            if (checkList.size() != 0) {
                // Starts at 1 to skip the first header entry. With drugs present, entries 1 to
                // drugList.size() are drugs (item i-1), the drug footer and group header are
                // skipped, and later entries before the last are group items at i -
                // drugList.size() - 3. With [-1,1,-1,1,1,1,1], i=1 and 2 map to drugs 0 and 1, i=5
                // maps to group item 0, and i=3, 4 and 6 add nothing.
                for (int i = 1; i < checkList.size(); i++) {
                    // A fresh model per index; it is only added to the list when the index falls
                    // on an item entry.
                    ShoppingCarModel shoppingCarModel = new ShoppingCarModel();
                    int productId = 0;
                    if (drugList.size() != 0) {
                        if (i < drugList.size() + 1) {
                            int checkedState = checkList.get(i);
                            ShoppingCarModel.ValueBean.DrugListBean drugListBean = this.drugList.get(i - 1);
                            productId = drugListBean.getProductId();
                            // Only 1 counts as checked; -1 becomes false.
                            if (checkedState == 1) {
                                shoppingCarModel.setChecked(true);
                            } else {
                                shoppingCarModel.setChecked(false);
                            }
                            shoppingCarModel.setProductId(productId);
                            checkedStateList.add(shoppingCarModel);
                        }
                        if (i > (drugList.size() + 2) && i != checkList.size() - 1) {
                            int checkedState = checkList.get(i);
                            if (groupList.size() != 0) {
                                ShoppingCarModel.ValueBean.GroupbuyListBean groupbuyListBean = this.groupList.get(i - drugList.size() - 3);
                                productId = groupbuyListBean.getProductId();
                                if (checkedState == 1) {
                                    shoppingCarModel.setChecked(true);
                                } else {
                                    shoppingCarModel.setChecked(false);
                                }
                                shoppingCarModel.setProductId(productId);
                                checkedStateList.add(shoppingCarModel);
                            }
                        }
                    } else {
                        if (groupList.size() != 0 && i < groupList.size() + 1) {
                            int checkedState = checkList.get(i);
                            ShoppingCarModel.ValueBean.GroupbuyListBean groupbuyListBean = this.groupList.get(i - 1);
                            productId = groupbuyListBean.getProductId();
                            if (checkedState == 1) {
                                shoppingCarModel.setChecked(true);
                            } else {
                                shoppingCarModel.setChecked(false);
                            }
                            shoppingCarModel.setProductId(productId);
                            checkedStateList.add(shoppingCarModel);
                        }
                    }
                }

                // Joins the pairs as productId,state with semicolons between them and none at the
                // end; products 11 checked, 12 unchecked and 21 checked give "11,1;12,0;21,1".
                for (int i = 0; i < checkedStateList.size(); i++) {
                    ShoppingCarModel shoppingCarModel = checkedStateList.get(i);
                    int productId = shoppingCarModel.getProductId();
                    int checkedState;
                    boolean checked = shoppingCarModel.isChecked();
                    if (checked) {
                        checkedState = 1;
                    } else {
                        checkedState = 0;
                    }
                    if (i != checkedStateList.size() - 1) {
                        state += productId + "," + checkedState + ";";
                    } else {
                        state += productId + "," + checkedState;
                    }
                }

                // The request shows no waiting indicator and its result handler is empty, so its
                // outcome is not used here.
                if (AppUser.hasLogin()) {
                    checkedStateTask.executeAsyncTask(new ShoppingCarCheckedStateAsyncTask(state));
                }
            }
        }
    }

    @Override
    public int setView() {
        return R.layout.activity_shopping_car;
    }

    @Override
    public void initView() {
        ib_titlebar_left = (ImageButton) findViewById(R.id.ib_titlebar_left);
        ib_titlebar_delete = (TextView) findViewById(R.id.ib_titlebar_delete);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        rl_shopping_car_is_empty = (RelativeLayout) findViewById(R.id.rl_shopping_car_is_empty);
        rl_menu_submit_order = (RelativeLayout) findViewById(R.id.rl_menu_submit_order);

        ll_menu_submit_order_select_all = (LinearLayout) findViewById(R.id.ll_menu_submit_order_select_all);
        cb_menu_submit_order = (CheckBox) findViewById(R.id.cb_menu_submit_order);
        ll_menu_submit_order_total_price = (LinearLayout) findViewById(R.id.ll_menu_submit_order_total_price);
        tv_menu_submit_order_total_price = (TextView) findViewById(R.id.tv_menu_submit_order_total_price);
        tv_menu_submit_order_delivery_price = (TextView) findViewById(R.id.tv_menu_submit_order_delivery_price);
        tv_menu_submit_order_favourable_price = (TextView) findViewById(R.id.tv_menu_submit_order_favourable_price);
        ll_menu_submit_order_confirm = (LinearLayout) findViewById(R.id.ll_menu_submit_order_confirm);
        tv_menu_submit_order_amount = (TextView) findViewById(R.id.tv_menu_submit_order_amount);
        rl_bottom_menu_drugs_market = (RelativeLayout) findViewById(R.id.rl_bottom_menu_drugs_market);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_discover = (RadioButton) findViewById(R.id.rb_discover);
        rb_shopping_car = (RadioButton) findViewById(R.id.rb_shopping_car);
        rb_me = (RadioButton) findViewById(R.id.rb_me);

        rb_me.setChecked(true);
        // Both panels start hidden; each load then shows either the order bar or the empty-cart
        // panel depending on whether any items came back.
        rl_menu_submit_order.setVisibility(View.GONE);
        rl_shopping_car_is_empty.setVisibility(View.GONE);
        initDeleteDialog();
        initOrderCheckDialog();
        initUpdateCountPopup();
    }

    /**
     * Builds the quantity popup once; it is focusable so the EditText can take input, and it is
     * reused for every item, with updateClick supplying each item's data when it opens.
     */
    private void initUpdateCountPopup() {
        View updateCountPopupView = View.inflate(this, R.layout.popup_update_product_count, null);
        updateCountPopup = new PopupWindow(updateCountPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        et_update_product_count = (EditText) updateCountPopupView.findViewById(R.id.et_update_product_count);
        iv_update_product_count_add = (ImageView) updateCountPopupView.findViewById(R.id.iv_update_product_count_add);
        iv_update_product_count_minus = (ImageView) updateCountPopupView.findViewById(R.id.iv_update_product_count_minus);
        bt_update_product_count_confirm = (Button) updateCountPopupView.findViewById(R.id.bt_update_product_count_confirm);
        bt_update_product_count_cancel = (Button) updateCountPopupView.findViewById(R.id.bt_update_product_count_cancel);

        et_update_product_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is reset to 1 at once, so the text parsed by the step buttons
                // and the dismiss listener is normally not blank.
                if (s.toString().equals("")) {
                    et_update_product_count.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shown when the checked items mix the two merchant ids counted in onClick; confirming only
     * closes it.
     */
    private void initOrderCheckDialog() {
        orderCheckDialog = new MessageDialog(this, "药店商品不能和乐活商品共同下单");
        orderCheckDialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCheckDialog.dismiss();
            }
        });
    }

    /**
     * Confirming deletion joins the product ids of the checked items with commas, so 11, 12 and 21
     * become "11,12,21", and sends them in one remove request; that task reloads the cart when it
     * finishes.
     */
    private void initDeleteDialog() {
        deleteDialog = new MessageDialog(this, "确认删除商品?");
        deleteDialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();

                List<ShoppingCarModel> checkedProductModel = shoppingCarAdapter.getCheckedProductModel();
                String productId = "";
                for (int i = 0; i < checkedProductModel.size(); i++) {
                    if (i < checkedProductModel.size() - 1) {
                        productId += checkedProductModel.get(i).getProductId() + ",";
                    } else {
                        productId += checkedProductModel.get(i).getProductId();
                    }
                }
                RemoveCommodityTask(productId);
            }
        });
        deleteDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // Pull-to-refresh is off; the cart reloads through onResume and after deletions instead.
        listArchon = new RefreshListArchon(this, listView);
        listArchon.setPullToRefreshEnabled(false);
        initTask();
        initCheckedStateTask();
    }

    /**
     * Used only by onPause; it shows no waiting indicator and has an empty result handler.
     */
    private void initCheckedStateTask() {
        checkedStateTask = new TaskArchon(this, 1);
        checkedStateTask.setConfirmEnabled(true);
        checkedStateTask.setWaitingEnabled(false);
        checkedStateTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
            }
        });
    }

    /**
     * Called from initTask, onResume and the remove-commodity callback; all of them go through
     * getTask and its single result handler.
     */
    public void loadListData() {
        getTask.executeAsyncTask(new ShoppingCarAsyncTask());
    }

    /**
     * Creates the load task and the three edit tasks, then starts the first load. The load handler
     * drives the screen: it refills the shared lists, rebuilds checkList, switches the empty
     * panel, creates or refreshes the adapter, saves the cart count and registers every adapter
     * callback again.
     */
    public void initTask() {
        getTask = new TaskArchon(this, 0);
        getTask.setWaitingEnabled(true);
        getTask.setConfirmEnabled(false);
        getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {
                // The event is cast to carry ShoppingCarModel items; only the first model is used,
                // so the result must contain at least one.
                ModelListEvent listEvent = (ModelListEvent) event;
                Collection<ModelInterface> modelList = listEvent.getModelList();
                ArrayList<ShoppingCarModel> shoppingCarModelList = new ArrayList<>();
                for (Iterator<ModelInterface> iterator = modelList.iterator(); iterator.hasNext(); ) {
                    ModelInterface modelInterface = iterator.next();
                    ShoppingCarModel shoppingCarModel = (ShoppingCarModel) modelInterface;
                    shoppingCarModelList.add(shoppingCarModel);
                }
                ShoppingCarModel shoppingCarModel = shoppingCarModelList.get(0);
                if (value != null) {
                    value = null;
                }
                // Lists are cleared in place rather than replaced so the adapter keeps reading the
                // same objects.
                if (drugList != null) {
                    drugList.clear();
                } else {
                    drugList = new ArrayList<>();
                }
                if (groupList != null) {
                    groupList.clear();
                } else {
                    groupList = new ArrayList<>();
                }
                if (checkList != null) {
                    checkList.clear();
                } else {
                    checkList = new ArrayList<>();
                }
                value = shoppingCarModel.getValue();
                List<ShoppingCarModel.ValueBean.DrugListBean> newDrugList = value.getDrugList();
                List<ShoppingCarModel.ValueBean.GroupbuyListBean> newGroupList = value.getGroupbuyList();
                drugList.addAll(newDrugList);
                groupList.addAll(newGroupList);
                // Must run after both lists are refilled, because it builds checkList from their
                // checked flags.
                initCheckedState();
                if (drugList.size() == 0 && groupList.size() == 0) {
                    rl_menu_submit_order.setVisibility(View.GONE);
                    rl_shopping_car_is_empty.setVisibility(View.VISIBLE);
                } else {
                    rl_menu_submit_order.setVisibility(View.VISIBLE);
                    rl_shopping_car_is_empty.setVisibility(View.GONE);
                }
                // The adapter is built on the first load only, with an empty list as its base data
                // and the section lists carrying the content; later loads just notify it. value is
                // handed over only at construction.
                if (shoppingCarAdapter == null) {
                    shoppingCarAdapter = new ShoppingCarAdapter(ShoppingCarActivity.this, new ArrayList<>(), listArchon.getListView(), value, drugList, groupList, checkList, ShoppingCarActivity.this);
                    listArchon.setAdapter(shoppingCarAdapter);
                } else {
                    shoppingCarAdapter.notifyDataSetChanged();
                }

                // Saves the total quantity across both sections, not the number of rows; drug
                // counts 2 and 3 plus a group count of 1 save 6.
                int productCount = 0;
                if (drugList.size() != 0) {
                    for (int i = 0; i < drugList.size(); i++) {
                        ShoppingCarModel.ValueBean.DrugListBean drugListBean = drugList.get(i);
                        productCount += drugListBean.getProductCount();
                    }
                }
                if (groupList.size() != 0) {
                    for (int i = 0; i < groupList.size(); i++) {
                        ShoppingCarModel.ValueBean.GroupbuyListBean groupbuyListBean = groupList.get(i);
                        productCount += groupbuyListBean.getProductCount();
                    }
                }
                AppPreferences.saveShoppingCarCount(productCount);

                // Callbacks are set again on every load, replacing the previous ones; this one
                // keeps the bottom select-all box in step with the rows.
                shoppingCarAdapter.setOnSelectChangeListener(new ShoppingCarAdapter.OnSelectChangeListener() {
                    @Override
                    public void isSelectAll(boolean isAllSelected) {
                        if (isAllSelected) {
                            cb_menu_submit_order.setChecked(true);
                        } else {
                            cb_menu_submit_order.setChecked(false);
                        }
                    }
                });

                // Quantity buttons inside the rows go straight to the server; the add and remove
                // handlers ignore the result and do not reload.
                shoppingCarAdapter.setOnAddClickListener(new ShoppingCarAdapter.OnAddClickListener() {
                    @Override
                    public void addClick(int productId, int addCount) {
                        AddNumTask(productId, addCount);
                    }
                });

                shoppingCarAdapter.setOnRemoveClickListener(new ShoppingCarAdapter.OnRemoveClickListener() {
                    @Override
                    public void removeClick(int productId, int removeCount) {
                        RemoveNumTask(productId, removeCount);
                    }
                });

                shoppingCarAdapter.setOnTotalDataListener(new ShoppingCarAdapter.OnTotalDataListener() {
                    @Override
                    public void totalData(double totalprice, double totalFavourablePrice, int totalAmount, double deliveryPrice) {
                        setBottomOrderData(totalprice, totalFavourablePrice, totalAmount, deliveryPrice);
                    }
                });

                shoppingCarAdapter.setOnUpdateClickListener(new ShoppingCarAdapter.OnUpdateClickListener() {
                    @Override
                    public void updateClick(final int productId, final TextView logo_footer_more, final int productCount, final int position) {
                        // Both this activity's window and the tab host's window are dimmed while
                        // the popup is open. closePopupWindow and the dismiss listener both
                        // restore both windows.
                        ApplicationUtils.setWindowbackgroundColor(ShoppingCarActivity.this, 0.7f);
                        ApplicationUtils.setWindowbackgroundColor(MainMenuTabHost.instance, 0.7f);
                        // The popup opens centred over this screen; once it is showing, the field
                        // gets the item's current count with the cursor at its end.
                        updateCountPopup.showAtLocation(ShoppingCarActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        if (updateCountPopup.isShowing()) {
                            et_update_product_count.setText(productCount + "");
                            et_update_product_count.setSelection(et_update_product_count.getText().toString().length());
                        }
                        // A new listener is set on each opening so it captures this item's
                        // productId, count and position; it runs on any dismissal, including the
                        // one closePopupWindow triggers.
                        updateCountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ApplicationUtils.setWindowbackgroundColor(ShoppingCarActivity.this, 1.0f);
                                ApplicationUtils.setWindowbackgroundColor(MainMenuTabHost.instance, 1.0f);
                                if (!isUpdateCancle) {
                                    String productCounts = et_update_product_count.getText().toString();
                                    // Zero written with one to three digits becomes 1, so typing
                                    // zero here cannot drop the count below 1.
                                    if (productCounts.equals("0") || productCounts.equals("00") || productCounts.equals("000")) {
                                        productCounts = "1";
                                    }
                                    // Only the difference from the old count is sent. With an old
                                    // count of 5, typing 8 sends an add of 3 and typing 2 a remove
                                    // of 3; an empty field keeps 5 and sends nothing.
                                    if (!productCounts.equals("")) {
                                        if (Integer.parseInt(productCounts) > productCount) {
                                            //增加
                                            int addCount = Integer.parseInt(productCounts) - productCount;
                                            AddNumTask(productId, addCount);
                                        } else if (Integer.parseInt(productCounts) < productCount) {
                                            // 减少
                                            int removeCount = productCount - Integer.parseInt(productCounts);
                                            RemoveNumTask(productId, removeCount);
                                        }
                                    } else {
                                        productCounts = productCount + "";
                                    }
                                    // The adapter updates the row locally with the same signed
                                    // difference, +3 or -3 in the example, or 0 when the count is
                                    // unchanged.
                                    shoppingCarAdapter.setListData(logo_footer_more, position, Integer.parseInt(productCounts) - productCount);
                                }
                            }
                        });
                    }
                });
            }
        });

        initAddNumTask();
        initRemoveNumTask();
        initRemoveCommodityTask();
        loadListData();
    }

    /**
     * Receives totals from the adapter. The total label shows items plus delivery, while
     * this.totalprice keeps the items-only sum; with items at 18.5 and delivery 5 the label shows
     * 23.5, but the order button still sees 18.5, below the 20 minimum.
     */
    private void setBottomOrderData(double totalprice, double totalFavourablePrice, int totalAmount, double deliveryPrice) {
        this.totalprice = totalprice;
        tv_menu_submit_order_total_price.setText(ApplicationUtils.formatPriceDetail(this.totalprice + deliveryPrice + ""));
        tv_menu_submit_order_favourable_price.setText(ApplicationUtils.formatPriceDetail(totalFavourablePrice + ""));
        // The button label caps the count at 99+; a label reading 提交订单(0) is how the delete and
        // order clicks detect that nothing is checked.
        if (totalAmount > 99) {
            tv_menu_submit_order_amount.setText("提交订单(99+)");
        } else {
            tv_menu_submit_order_amount.setText("提交订单(" + totalAmount + ")");
        }
        // Zero delivery shows a fixed 0.00 rather than going through formatPriceDetail.
        if (deliveryPrice == 0) {
            tv_menu_submit_order_delivery_price.setText("0.00");
        } else {
            tv_menu_submit_order_delivery_price.setText(ApplicationUtils.formatPriceDetail(deliveryPrice + ""));
        }
    }

    /**
     * Success does not trigger a reload here, unlike removeCommodityTask.
     */
    private void initAddNumTask() {
        addTask = new TaskArchon(this, 1);
        addTask.setConfirmEnabled(true);
        addTask.setWaitingEnabled(true);
        addTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {

            }
        });
    }

    /**
     * Deletion removes rows, so the whole cart is reloaded to rebuild the lists and checkList
     * rather than patching them.
     */
    private void initRemoveCommodityTask() {
        removeCommodityTask = new TaskArchon(this, 1);
        removeCommodityTask.setConfirmEnabled(true);
        removeCommodityTask.setWaitingEnabled(true);
        removeCommodityTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                loadListData();
            }
        });
    }

    private void initRemoveNumTask() {
        removeTask = new TaskArchon(this, 1);
        removeTask.setConfirmEnabled(true);
        removeTask.setWaitingEnabled(true);
        removeTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {

            }
        });
    }

    /**
     * These three helpers only wrap task construction; each call starts a new request on the
     * matching TaskArchon.
     */
    private void AddNumTask(int productId, int addCount) {
        addTask.executeAsyncTask(new ShoppingCarAddAsyncTask(productId, addCount));
    }

    private void RemoveCommodityTask(String productId) {
        removeCommodityTask.executeAsyncTask(new ShoppingCarRemoveAsyncTask(productId));
    }

    private void RemoveNumTask(int productId, int removeCount) {
        removeTask.executeAsyncTask(new ShoppingCarRemoveNumAsyncTask(productId, removeCount));
    }

    @Override
    public void initListener() {

        // Every click target, including the popup's buttons, goes to onClick, which dispatches on
        // the view id.
        ib_titlebar_left.setOnClickListener(this);

        rb_home.setOnClickListener(this);
        rb_discover.setOnClickListener(this);
        rb_shopping_car.setOnClickListener(this);
        rb_me.setOnClickListener(this);
        rb_shopping_car.setChecked(true);

        ll_menu_submit_order_select_all.setOnClickListener(this);
        ib_titlebar_delete.setOnClickListener(this);
        ll_menu_submit_order_confirm.setOnClickListener(this);

        bt_update_product_count_confirm.setOnClickListener(this);
        bt_update_product_count_cancel.setOnClickListener(this);
        iv_update_product_count_add.setOnClickListener(this);
        iv_update_product_count_minus.setOnClickListener(this);

        rl_shopping_car_is_empty.setOnClickListener(this);
    }

    /**
     * A header flag is 1 only when every item in its section is checked. An empty section adds no
     * entries at all, so with no drugs the group header becomes entry 0, which is the case the
     * else branch in onPause handles.
     */
    private void initCheckedState() {
        if (drugList.size() != 0) {
            boolean isDrugsListAllChecked = true;
            for (int i = 0; i < drugList.size(); i++) {
                ShoppingCarModel.ValueBean.DrugListBean drugListBean = drugList.get(i);
                boolean cecked = drugListBean.isCecked();
                if (!cecked) {
                    isDrugsListAllChecked = false;
                }
            }
            if (isDrugsListAllChecked) {
                checkList.add(1);
            } else {
                checkList.add(-1);
            }
            for (int i = 0; i < drugList.size(); i++) {
                ShoppingCarModel.ValueBean.DrugListBean drugListBean = drugList.get(i);
                boolean cecked = drugListBean.isCecked();
                if (cecked) {
                    checkList.add(1);
                } else {
                    checkList.add(-1);
                }
            }
            checkList.add(1);
        }

        if (groupList.size() != 0) {
            boolean isGroupListAllChecked = true;
            for (int i = 0; i < groupList.size(); i++) {
                ShoppingCarModel.ValueBean.GroupbuyListBean groupbuyListBean = groupList.get(i);
                boolean cecked = groupbuyListBean.isCecked();
                if (!cecked) {
                    isGroupListAllChecked = false;
                }
            }
            if (isGroupListAllChecked) {
                checkList.add(1);
            } else {
                checkList.add(-1);
            }
            for (int i = 0; i < groupList.size(); i++) {
                ShoppingCarModel.ValueBean.GroupbuyListBean groupbuyListBean = groupList.get(i);
                boolean cecked = groupbuyListBean.isCecked();
                if (cecked) {
                    checkList.add(1);
                } else {
                    checkList.add(-1);
                }
            }
            checkList.add(1);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back acts only when skipType is set: the exact list value just finishes, and any
            // other value opens the drug market first.
            case R.id.ib_titlebar_left:
                if (skipType != null) {
                    if (skipType.equals(" drugsMarketList")) {
                        finish();
                    } else {
                        startActivity(new Intent(this, DrugsMarketActivity.class));
                        finish();
                    }
                }
                break;
            case R.id.ib_titlebar_delete:
                // The label text is used as the selection check here and in the order branch.
                if (tv_menu_submit_order_amount.getText().toString().equals("提交订单(0)")) {
                    ToastUtils.show("当前未选择任何商品,请选择商品再删除");
                } else {
                    deleteDialog.show();
                }
                break;
            case R.id.rl_shopping_car_is_empty:
                // Switches the hosting tab host to its first tab.
                MainMenuTabHost.instance.getTabHost().setCurrentTab(0);
                break;
            // Each bottom tab opens its screen and finishes this one; rb_me also tells MeActivity
            // it came from the cart.
            case R.id.rb_home:
                startActivity(new Intent(this, DrugsMarketActivity.class));
                finish();
                break;
            case R.id.rb_discover:
                startActivity(new Intent(this, DrugsMarketDiscoverActivity.class));
                finish();
                break;
            case R.id.rb_me:
                startActivity(new Intent(this, MeActivity.class).putExtra("skipType", "shoppingCar"));
                finish();
                break;
            // Toggles the bottom box and pushes the new state to the rows through the adapter;
            // before the first load creates the adapter only the box changes.
            case R.id.ll_menu_submit_order_select_all:
                if (cb_menu_submit_order.isChecked()) {
                    cb_menu_submit_order.setChecked(false);
                    if (shoppingCarAdapter != null) {
                        shoppingCarAdapter.setSelectAll(false);
                    }
                } else {
                    cb_menu_submit_order.setChecked(true);
                    if (shoppingCarAdapter != null) {
                        shoppingCarAdapter.setSelectAll(true);
                    }
                }
                break;
            case R.id.ll_menu_submit_order_confirm:
                if (tv_menu_submit_order_amount.getText().toString().equals("提交订单(0)")) {
                    ToastUtils.show("当前未选择任何商品,请选择商品再提交");
                } else {
                    // Checked items are counted by the two merchant ids, and any item that is not
                    // valid blocks submission before anything else. When both counts are above
                    // zero, orderCheckDialog is shown; otherwise the items-only total must reach
                    // 20 before OrderConfirmActivity opens.
                    boolean isValidProduct = true;
                    List<ShoppingCarModel> productList = shoppingCarAdapter.getCheckedProductModel();
                    int isDrugs = 0;
                    int isGroup = 0;
                    for (int i = 0; i < productList.size(); i++) {
                        ShoppingCarModel model = productList.get(i);
                        int merchantid = model.getMerchantid();
                        if (merchantid == 90001) {
                            isDrugs++;
                        }
                        if (merchantid == 91001) {
                            isGroup++;
                        }

                        if (!model.isValid()) {
                            isValidProduct = false;
                        }
                    }

                    if (!isValidProduct) {
                        ToastUtils.show("当前商品含有已下架商品,请移除后再提交!");
                    } else {
                        if (isDrugs == 0 || isGroup == 0) {
                            if (totalprice < 20.0) {
                                ToastUtils.show("当前商品价格不满20元,无法提交订单!");
                            } else {
                                // Passes the checked models, the items-only total and the delivery
                                // label text as strings, and the first item's merchant id as the
                                // order's merchant.
                                startActivity(new Intent(ShoppingCarActivity.this, OrderConfirmActivity.class).putExtra("productModelList", (Serializable) productList)
                                        .putExtra("productTotalPrice", totalprice + "").putExtra("merchantId", productList.get(0).getMerchantid() + "")
                                        .putExtra("productDeliverPrice", tv_menu_submit_order_delivery_price.getText().toString()));
                            }
                        } else {
                            orderCheckDialog.show();
                        }
                    }
                }
                break;

            case R.id.iv_update_product_count_minus:
                // Steps the count down, never below 1; the add branch steps up to at most 999, so
                // 999 stays 999 and 1 stays 1.
                int counts = Integer.parseInt(et_update_product_count.getText().toString().trim());
                counts--;
                if (counts < 1) {
                    counts = 1;
                }
                et_update_product_count.setText(counts + "");
                break;

            case R.id.iv_update_product_count_add:
                int counts1 = Integer.parseInt(et_update_product_count.getText().toString().trim());
                counts1++;
                if (counts1 > 999) {
                    counts1 = 999;
                }
                et_update_product_count.setText(counts1 + "");
                break;
            // isUpdateCancle is set before closePopupWindow because dismissing runs the listener
            // that reads it.
            case R.id.bt_update_product_count_cancel:
                isUpdateCancle = true;
                closePopupWindow(updateCountPopup);
                break;
            case R.id.bt_update_product_count_confirm:
                isUpdateCancle = false;
                closePopupWindow(updateCountPopup);
                break;
            default:
                break;
        }
    }

    /**
     * Handles back only when skipType is set, using the same targets as the title-bar button.
     * super.onKeyDown is not called, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (skipType != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (skipType.equals(" drugsMarketList")) {
                    finish();
                } else {
                    startActivity(new Intent(this, DrugsMarketActivity.class));
                    finish();
                }
            }
        }
        return false;
    }

    /**
     * Exposes the launch extra read in onCreate.
     */
    public String getSkipType() {
        return skipType;
    }

    /**
     * Dismisses only a popup that is showing, then restores both windows to full alpha, the same
     * reset the dismiss listener does.
     */
    private void closePopupWindow(final PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            ApplicationUtils.setWindowbackgroundColor(this, 1.0f);
            ApplicationUtils.setWindowbackgroundColor(MainMenuTabHost.instance, 1.0f);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back with a result makes the next onResume reload the cart.
        isRefresh = true;
        super.onActivityResult(requestCode, resultCode, data);
    }
}
