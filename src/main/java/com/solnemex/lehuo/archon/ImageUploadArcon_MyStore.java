/*
 * Keeps a grid of store images chosen from the camera or the album, with a trailing empty slot
 * that opens an add menu while filled slots open a remove menu. A tap first selects its slot; the
 * picked image is then written into that selected model by setImage, and updateImages decides
 * whether to append a new empty slot and reports the mounted count to the listener. The camera
 * path needs two steps: the camera button stores the path returned by openCaptureActivity, and a
 * later capture() call loads it and clears it. The getters read only mounted slots and return
 * paths, Base64 strings or models, while initSize and resize set the grid height from the screen
 * width and the row count.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.me.mystore.MyStoreInfo_Edit;
import com.solnemex.lehuo.adapter.CreateImageAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.UploadImageModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadArcon_MyStore {

    /**
     * Longest-side bound passed to getResizeBitmap for the full image kept in the model; the 200
     * below is used for the grid thumbnail drawable.
     */
    private static final int IMAGE_SIZE = 800;
    private static final int IMAGE_THUMBNAIL_SIZE = 200;
    /**
     * Resolved in a static initializer, so App's context must already be available when this class
     * is first loaded.
     */
    private static final int GRID_SPACING = App.getContext().getResources().getDimensionPixelSize(
            R.dimen.neighborhood_create_panel_image_spacing);
    private static final int NUMBER_COLUMNS = 5;

    /**
     * Cap used by decideImageUploader to stop adding empty slots, and passed as max to onMounted.
     */
    private static final int IMAGE_MAX = 9;

    private GridArchon _gridArchon;
    /**
     * Set when the camera button is pressed, read by capture() and getCapture(), and reset to null
     * by capture().
     */
    private String _capturePath;
    /**
     * Passed to every getResizeBitmap call, so it must be set before images are loaded to take
     * effect.
     */
    private boolean _autoRotate = true;
    private OnImageMountListener _imageMountListener;

    private Activity _activity;
    private MenuPopup _popupImageAdd;
    private MenuPopup _popupImageRemove;

    public ImageUploadArcon_MyStore(Activity activity, int gridId) {
        _activity = activity;
        initView(gridId);
    }

    private void initView(int gridId) {
        initGrid(gridId);
        initImageAddMenu();
        initImageRemoveMenu();
    }


    private void initGrid(int id) {
        _gridArchon = new GridArchon(_activity, id);
        _gridArchon.setAdapter(new CreateImageAdapter(_activity, _gridArchon.getGridView()));
        _gridArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Selection must come before the menus, because setImage and removeImageSelection
                // both act on the selected item.
                _gridArchon.setSelection(position);

                UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getItem(position);
                if (uploadImageModel != null) {
                    if (_imageMountListener != null) {
                        _imageMountListener.beforeClick(view);
                    }
                    if (!uploadImageModel.IsMounted()) {
                        showImageAddMenu();
                    } else {
                        showImageRemoveMenu();
                    }
                }
            }
        });

        // Seeds the grid with one empty slot, so the first tap opens the add menu.
        addImageUploader();
    }

    private void initImageAddMenu() {

        _popupImageAdd = new MenuPopup(_activity);

        _popupImageAdd.addButton(R.string.popup_menu_neightborhood_create_image_camera,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The path is kept here because the image is loaded later, when capture()
                        // is called with the camera result.
                        setCapture(ApplicationUtils.openCaptureActivity(_activity,
                                MyStoreInfo_Edit.RESULT_CAPTURE_STORE));
                        _popupImageAdd.dismiss();
                    }
                }, MenuPopup.TYPE_COMMAND, 0);

        _popupImageAdd.addButton(R.string.popup_menu_neightborhood_create_image_album,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Nothing is stored for the album; the picked Uri is handed to selectAlbum
                        // afterwards.
                        ApplicationUtils.openAlbumActivity(_activity,
                                MyStoreInfo_Edit.RESULT_ALBUM_STORE);
                        _popupImageAdd.dismiss();
                    }
                }, MenuPopup.TYPE_COMMAND, R.dimen.popup_menu_button_blank_small);

        _popupImageAdd.addButton(R.string.popup_menu_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _popupImageAdd.dismiss();
            }
        }, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
    }

    private void initImageRemoveMenu() {

        _popupImageRemove = new MenuPopup(_activity);

        _popupImageRemove.addButton(R.string.popup_menu_neightborhood_create_image_remove,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removal is followed by updateImages(false) so an empty slot comes back
                        // when every remaining item is mounted.
                        removeImageSelection();
                        updateImages(false);
                        _popupImageRemove.dismiss();
                    }
                }, MenuPopup.TYPE_COMMAND, 0);

        _popupImageRemove.addButton(R.string.popup_menu_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _popupImageRemove.dismiss();
            }
        }, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
    }

    private void addImageUploader() {
        _gridArchon.append(new UploadImageModel());
    }

    private void removeImageSelection() {
        _gridArchon.getAdapter().removeSelectItem();
    }

    /**
     * The && pairs bind before ||. Adding: append an empty slot while fewer than nine items exist,
     * e.g. 4 items -> 5, but at 9 items nothing is added. Removing: append only when every item is
     * mounted, e.g. 9 mounted, remove one -> 8 items all mounted -> an empty slot makes 9; with 5
     * items of which 4 are mounted nothing is added.
     */
    private void decideImageUploader(boolean add) {
        if (add && _gridArchon.getCount() < IMAGE_MAX || !add
                && _gridArchon.getCount() == getMountedCount()) {
            addImageUploader();
        }
    }

    private void showImageAddMenu() {
        // The popup is prepared before each show.
        BasePopup.prepare(_popupImageAdd);
        _popupImageAdd.show();
    }

    private void showImageRemoveMenu() {
        BasePopup.prepare(_popupImageRemove);
        _popupImageRemove.show();
    }

    /**
     * Loads into the currently selected slot; on failure the grid gets no new slot and the
     * listener is not told of a count change.
     */
    public void selectAlbum(Uri imagePath) {
        if (setImage(imagePath)) {
            updateImages(true);
        }
    }

    public void capture() {
        // A null or empty path skips loading but still reaches the reset below.
        if (_capturePath != null && _capturePath.length() > 0) {
            if (setImage(Uri.parse(_capturePath))) {
                updateImages(true);
            }
        }
        // Cleared on every call so a later capture() cannot reload an old photo.
        _capturePath = null;
    }

    private void updateImages(boolean add) {

        decideImageUploader(add);
        if (_imageMountListener != null) {
            _imageMountListener.onMounted(IMAGE_MAX, getMountedCount());
        }
    }

    private UploadImageModel getUploadImageByUri(Uri imagePath) {
        return getUploadImageByUri(new UploadImageModel(), imagePath);
    }

    /**
     * Decodes the Uri twice: once at IMAGE_SIZE for the stored image and once at
     * IMAGE_THUMBNAIL_SIZE for the drawable, both with _autoRotate. It fills and returns the model
     * it was given.
     */
    private UploadImageModel getUploadImageByUri(UploadImageModel uploadImageModel, Uri imagePath) {

        uploadImageModel.setPath(imagePath.toString());
        uploadImageModel.setImage(BitmapUtils.getResizeBitmap(imagePath, IMAGE_SIZE, _autoRotate),
                new BitmapDrawable(_activity.getResources(), BitmapUtils.getResizeBitmap(
                        imagePath, IMAGE_THUMBNAIL_SIZE, _autoRotate)));

        return uploadImageModel;
    }

    /**
     * Returns true only after the selected model is filled and the grid refreshed;
     * OutOfMemoryError and any Exception both report the same message through onError and return
     * false.
     */
    private boolean setImage(Uri imagePath) {
        try {
            UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getAdapter()
                    .getSelectItem();
            getUploadImageByUri(uploadImageModel, imagePath);
            _gridArchon.notifyDataSetChanged();
            return true;
        } catch (OutOfMemoryError e) {
            if (_imageMountListener != null) {
                _imageMountListener.onError(_activity.getString(R.string.neighborhood_create_error_image));
            }
        } catch (Exception e) {
            if (_imageMountListener != null) {
                _imageMountListener.onError(_activity.getString(R.string.neighborhood_create_error_image));
            }
        }
        return false;
    }

    private void setCapture(String imagePath) {
        _capturePath = imagePath;
    }

    public String getCapture() {
        return _capturePath;
    }

    /**
     * A null list does nothing. The trailing empty slot is removed first so the new models follow
     * the mounted ones, and updateImages(true) then appends a fresh empty slot while the count is
     * below IMAGE_MAX. With an empty list and a grid holding only the empty slot: 1 -> 0 items ->
     * 0 < 9, so the empty slot is added back.
     */
    public void addImages(List<UploadImageModel> uploadImageModel) {
        if (uploadImageModel != null) {
            if (_gridArchon.getCount() >= 1) {
                UploadImageModel uploadImageModelLast = (UploadImageModel) _gridArchon
                        .getItem(_gridArchon.getCount() - 1);
                if (!uploadImageModelLast.IsMounted()) {
                    _gridArchon.getAdapter().remove(uploadImageModelLast);
                }
            }
            int imagesNum = uploadImageModel.size();
            for (int i = 0; i < imagesNum; i++) {
                _gridArchon.append(uploadImageModel.get(i));
            }
            _gridArchon.notifyDataSetChanged();
            updateImages(true);
        }
    }

    /**
     * Same order as the model overload, but each path is decoded through getUploadImageByUri, and
     * a null or empty list leaves the grid untouched. Decoding here has no try block, so a failure
     * is not reported through onError.
     */
    public void addImages(ArrayList<String> imagePathList) {
        if (imagePathList != null && imagePathList.size() > 0) {
            if (_gridArchon.getCount() >= 1) {
                UploadImageModel uploadImageModelLast = (UploadImageModel) _gridArchon
                        .getItem(_gridArchon.getCount() - 1);
                if (!uploadImageModelLast.IsMounted()) {
                    _gridArchon.getAdapter().remove(uploadImageModelLast);
                }
            }
            int imagesNum = imagePathList.size();
            for (int i = 0; i < imagesNum; i++) {
                UploadImageModel uploadImageModel = getUploadImageByUri(Uri.parse(imagePathList
                        .get(i)));
                _gridArchon.append(uploadImageModel);
            }
            _gridArchon.notifyDataSetChanged();
            updateImages(true);
        }
    }

    /**
     * Collects mounted items with a non-null path in grid order; an OutOfMemoryError ends the loop
     * and returns what was collected so far.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> imagePathList = new ArrayList<String>();
        try {
            int itemCount = _gridArchon.getCount();
            for (int i = 0; i < itemCount; i++) {
                UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getItem(i);
                if (uploadImageModel.IsMounted() && uploadImageModel.getPath() != null) {
                    imagePathList.add(uploadImageModel.getPath());
                }
            }
        } catch (OutOfMemoryError e) {
        }
        return imagePathList;

    }

    /**
     * Joins the Base64 form of each mounted image with '|'; on OutOfMemoryError the result is
     * reset to an empty string and onError is called.
     */
    public String getImagesByString() {
        String image = "";
        try {
            int itemCount = _gridArchon.getCount();
            for (int i = 0; i < itemCount; i++) {
                UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getItem(i);
                if (uploadImageModel.IsMounted()) {
                    image += (i == 0 ? "" : "|") + BitmapUtils.convertBitmapToBase64(uploadImageModel.getImage());
                }
            }
        } catch (OutOfMemoryError e) {
            image = "";
            if (_imageMountListener != null) {
                _imageMountListener.onError(_activity.getString(R.string.neighborhood_create_error_image));
            }
        }
        return image;

    }

    /**
     * One Base64 string per mounted item, in grid order.
     */
    public List<String> getImagesByList() {
        int itemCount = _gridArchon.getCount();
        List<String> imageList = new ArrayList<String>();
        for (int i = 0; i < itemCount; i++) {
            UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getItem(i);
            if (uploadImageModel.IsMounted()) {
                imageList.add(BitmapUtils.convertBitmapToBase64(uploadImageModel.getImage()));
            }
        }
        return imageList;
    }

    /**
     * Returns the grid's own model objects, so changes to them show up in the grid.
     */
    public List<UploadImageModel> getImages() {
        int itemCount = _gridArchon.getCount();
        List<UploadImageModel> imageList = new ArrayList<UploadImageModel>();
        for (int i = 0; i < itemCount; i++) {
            UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getItem(i);
            if (uploadImageModel.IsMounted()) {
                imageList.add(uploadImageModel);
            }
        }
        return imageList;
    }

    public int getMountedCount() {
        int itemCount = _gridArchon.getCount();
        int mountedCount = 0;
        for (int i = 0; i < itemCount; i++) {
            UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getItem(i);
            if (uploadImageModel.IsMounted()) {
                mountedCount++;
            }
        }
        return mountedCount;
    }

    /**
     * For example 4 mounted images leave 9 - 4 = 5 free.
     */
    public int getFreeCount() {
        return IMAGE_MAX - getMountedCount();
    }

    /**
     * Disposes every model, the empty slot included, then empties the adapter, leaving zero items
     * and no empty slot.
     */
    public void clear() {
        int itemCount = _gridArchon.getCount();
        for (int i = 0; i < itemCount; i++) {
            UploadImageModel uploadImageModel = (UploadImageModel) _gridArchon.getItem(i);
            uploadImageModel.dispose();
        }
        _gridArchon.getAdapter().clear();
    }

    /**
     * Sizes the grid to a single row of cells. Example: width 1080, verticleSpacing 40,
     * GRID_SPACING 10: (1080 - 40 - 10 * 4) / 5 = 200 px; integer division drops any remainder.
     */
    public void initSize(int verticleSpacing) {
        DisplayMetrics dm = ApplicationUtils.getDisplayMetrics(_activity);
        int unitSize = (dm.widthPixels - verticleSpacing
                - GRID_SPACING * (NUMBER_COLUMNS - 1)) / NUMBER_COLUMNS;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _gridArchon
                .getGridView().getLayoutParams();
        layoutParams.height = unitSize;
        _gridArchon.getGridView().setLayoutParams(layoutParams);
    }

    public void resize() {
        // Ceiling of count / 5 for positive counts: 6 items -> 5 / 5 + 1 = 2 rows. With 0 items
        // Java truncates -1 / 5 to 0, giving 1 row, and the zero unitSize below makes the height
        // 0.
        int rowCount = (_gridArchon.getCount() - 1) / NUMBER_COLUMNS + 1;
        int unitSize = 0;

        if (_gridArchon.getCount() > 0) {
            // The cell size is read from the first child's measured height, so this only gives a
            // useful result after the grid has been laid out. Example: 2 rows of 200 px with 10 px
            // spacing -> 210 * 2 - 10 = 410 px.
            unitSize = _gridArchon.getGridView().getChildAt(0).getHeight();
        }
        // Grid height: all rows plus the spacing between them
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _gridArchon
                .getGridView().getLayoutParams();
        layoutParams.height = (unitSize + GRID_SPACING) * rowCount
                - GRID_SPACING;
        _gridArchon.getGridView().setLayoutParams(layoutParams);
    }

    public void setAutoRotate(boolean autoRotate) {
        _autoRotate = autoRotate;
    }
    public void setOnImageMountListener(OnImageMountListener listener) {
        _imageMountListener = listener;
    }

    /**
     * beforeClick fires when a non-null slot is tapped, before its menu; onMounted fires after
     * each update with IMAGE_MAX and the mounted count; onError receives a localized message when
     * an image fails to load or to encode.
     */
    public interface OnImageMountListener {
        void beforeClick(View view);
        void onMounted(int max, int current);
        void onError(String message);
    }
}
