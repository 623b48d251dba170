/*
 * Manages a grid of up to IMAGE_MAX image slots used to pick, preview and encode images for
 * upload. Each slot is an UploadImageModel: mounted ones hold a picture, and one unmounted slot at
 * the end serves as the add button. Tapping a slot selects it, then opens the add menu (camera or
 * album) for an empty slot or the remove menu for a filled one. After the picker returns, the
 * activity calls capture() or selectAlbum(), which loads the picture into the selected slot.
 * updateImages() then re-checks the add slot and reports counts to OnImageMountListener, and the
 * get* methods read mounted slots back as paths, Base64 strings or models.
 */
package com.solnemex.lehuo.archon;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.CreateImageAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.model.UploadImageModel;
import com.solnemex.lehuo.popup.MenuPopup;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadArchon {

	private static final int NUMBER_COLUMNS = 5;
	/**
	 * Read from resources when the class loads, so the application context must already exist when
	 * this class is first used.
	 */
	private static final int GRID_SPACING = App
			.getContext()
			.getResources()
			.getDimensionPixelSize(
					R.dimen.neighborhood_create_panel_image_spacing);

	private static final int IMAGE_THUMBNAIL_SIZE = 200;
	private static final int IMAGE_SIZE = 800;
	private static final int IMAGE_MAX = 9;

	private Activity _activity;
	private GridArchon _gridArchon;

	private String _capturePath;
	private MenuPopup _popupImageAdd;
	private MenuPopup _popupImageRemove;
	private boolean _autoRotate = true;

	/**
	 * Optional; every call on it is null-checked, so the class works without a listener.
	 */
	private OnImageMountListener _imageMountListener;

	public ImageUploadArchon(Activity activity, int gridId) {
		_activity = activity;
		initView(gridId);
	}

	private void initView(int gridId) {
		initGrid(gridId);
		initImageAddMenu();
		initImageRemoveMenu();
	}

	private void initGrid(int gridId) {
		//初始化 Grid
		_gridArchon = new GridArchon(_activity, gridId);
		// The adapter must be set before the click listener and addImageUploader(), which both go
		// through it.
		_gridArchon.setAdapter(new CreateImageAdapter(_activity, _gridArchon
				.getGridView()));
		_gridArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting first matters: setImage() and removeImageSelection() act on the
				// adapter's selected item, not on the clicked position.
				_gridArchon.setSelection(position);

				UploadImageModel model = (UploadImageModel) _gridArchon
						.getItem(position);
				if (model != null) {
					if (_imageMountListener != null) {
						_imageMountListener.beforeClick(view);
					}
					if (!model.IsMounted()) {
						showImageAddMenu();
					} else {
						showImageRemoveMenu();
					}
				}
			}
		});

		// 初始化上传按钮
		addImageUploader();
	}

	// 添加图片菜单
	private void initImageAddMenu() {
		_popupImageAdd = new MenuPopup(_activity);
		// 相机
		_popupImageAdd
				.addButton(
						R.string.popup_menu_neightborhood_create_image_camera,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Stores the path returned for the photo so capture() can load it
								// once the camera returns.
								setCapture(ApplicationUtils
										.openCaptureActivity(_activity,
												2002));
								_popupImageAdd.dismiss();
							}
						}, MenuPopup.TYPE_COMMAND, 0);
		// 相册
		_popupImageAdd
				.addButton(
						R.string.popup_menu_neightborhood_create_image_album,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ApplicationUtils
										.openAlbumActivity(
												_activity,
												2001);
								_popupImageAdd.dismiss();
							}
						}, MenuPopup.TYPE_COMMAND, R.dimen.popup_menu_button_blank_small);
		// 取消
		_popupImageAdd.addButton(R.string.popup_menu_cancel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_popupImageAdd.dismiss();
					}
				}, MenuPopup.TYPE_CANCEL, R.dimen.popup_menu_button_blank_large);
	}

	// 删除图片菜单
	private void initImageRemoveMenu() {
		_popupImageRemove = new MenuPopup(_activity);
		// 删除
		_popupImageRemove.addButton(
				R.string.popup_menu_neightborhood_create_image_remove,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removal is followed by updateImages(false) so an add slot reappears if
						// the list was full.
						removeImageSelection();
						updateImages(false);

						_popupImageRemove.dismiss();
					}
				}, MenuPopup.TYPE_COMMAND, 0);
		// 取消
		_popupImageRemove.addButton(R.string.popup_menu_cancel,
				new View.OnClickListener() {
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
	 * Add case: once the add slot has been filled, an item count below IMAGE_MAX means room
	 * remains, so a new add slot is appended. Example: three images plus the newly filled slot
	 * give 4 items, and 4 < 9 appends one; at 9 items none is added. Remove case: an add slot is
	 * appended only when every item is mounted, meaning none exists. Example: 9 full slots minus 1
	 * leaves 8 mounted of 8, so one is added.
	 */
	private void decideImageUploader(boolean addOperation) {
		// 加入或删除图片时动态调整图片上传按钮
		if ((addOperation && _gridArchon.getCount() < IMAGE_MAX)
				|| (!addOperation && _gridArchon.getCount() == getMountedCount())) {
			addImageUploader();
		}
	}

	// 显示添加图片菜单
	private void showImageAddMenu() {
		BasePopup.prepare(_popupImageAdd);
		_popupImageAdd.show();
	}

	// 显示删除图片菜单
	private void showImageRemoveMenu() {
		BasePopup.prepare(_popupImageRemove);
		_popupImageRemove.show();
	}

	// 相册
	public void selectAlbum(Uri path) {
		if (setImage(path)) {
			updateImages(true);
		}
	}

	// 拍照
	public void capture() {
		// Nothing is loaded if no camera path was stored.
		if (_capturePath != null && _capturePath.length() > 0) {
			Uri path = Uri.parse(_capturePath);
			if (setImage(path)) {
				updateImages(true);
			}
		}
		// Cleared in every case, so a repeated call does nothing.
		_capturePath = null;
	}

	// 更新图片列表
	private void updateImages(boolean addOperation) {
		decideImageUploader(addOperation);

		if (_imageMountListener != null) {
			_imageMountListener.onMounted(IMAGE_MAX, getMountedCount());
		}
	}

	// 从uri获取图像
	private UploadImageModel getUploadImageByUri(Uri path) {
		// Fills a fresh model; setImage() instead fills the currently selected one.
		return getUploadImageByUri(new UploadImageModel(), path);
	}

	private UploadImageModel getUploadImageByUri(UploadImageModel model,
			Uri path) {
		model.setPath(path.toString());
		// Decodes the source twice: an 800 px bitmap for upload and a 200 px one wrapped as the
		// grid thumbnail.
		model.setImage(BitmapUtils.getResizeBitmap(path, IMAGE_SIZE,
				_autoRotate), new BitmapDrawable(_activity.getResources(),
				BitmapUtils.getResizeBitmap(path, IMAGE_THUMBNAIL_SIZE,
						_autoRotate)));

		return model;
	}

	private boolean setImage(Uri path) {
		boolean success = false;
		try {
			// Loads the picture into the selected item in place, so a click must have set the
			// selection beforehand.
			getUploadImageByUri(
					(UploadImageModel) _gridArchon.getAdapter().getSelectItem(),
					path);
			_gridArchon.notifyDataSetChanged();

			success = true;
		} catch (OutOfMemoryError ex) {
			if (_imageMountListener != null) {
				_imageMountListener.onError(_activity
						.getString(R.string.neighborhood_create_error_image));
			}
		} catch (Exception ex) {
			if (_imageMountListener != null) {
				_imageMountListener.onError(_activity
						.getString(R.string.neighborhood_create_error_image));
			}
		}
		return success;
	}

	private void setCapture(String path) {
		_capturePath = path;
	}

	public String getCapture() {
		return _capturePath;
	}

	// 向列表添加图片
	public void addImages(List<UploadImageModel> modelList) {
		// A null list does nothing; an empty list still removes and re-adds the add slot.
		if (modelList != null) {
			// 如果列表不为空，则删除图片上传按钮
			if (_gridArchon.getCount() >= 1) {
				UploadImageModel last = (UploadImageModel) _gridArchon
						.getItem(_gridArchon.getCount() - 1);
				if (!last.IsMounted()) {
					_gridArchon.getAdapter().remove(last);
				}
			}

			int count = modelList.size();
			for (int index = 0; index < count; index++) {
				UploadImageModel model = modelList.get(index);

				// 在列表中追加图片
				_gridArchon.append(model);
			}
			_gridArchon.notifyDataSetChanged();

			updateImages(true);
		}
	}

	// 向列表添加图片
	public void addImages(ArrayList<String> paths) {
		// Unlike the list overload, an empty path list does nothing at all.
		if (paths != null && paths.size() > 0) {
			// 如果列表不为空，则删除图片上传按钮
			if (_gridArchon.getCount() >= 1) {
				UploadImageModel last = (UploadImageModel) _gridArchon
						.getItem(_gridArchon.getCount() - 1);
				if (!last.IsMounted()) {
					_gridArchon.getAdapter().remove(last);
				}
			}

			int count = paths.size();
			for (int index = 0; index < count; index++) {
				UploadImageModel model = getUploadImageByUri(Uri.parse(paths
						.get(index)));

				// 在列表中追加图片
				_gridArchon.append(model);
			}
			_gridArchon.notifyDataSetChanged();

			updateImages(true);
		}
	}

	public ArrayList<String> getImagePaths() {
		ArrayList<String> paths = new ArrayList<String>();

		int count = _gridArchon.getCount();
		try {
			for (int index = 0; index < count; index++) {
				UploadImageModel model = (UploadImageModel) _gridArchon
						.getItem(index);
				// Only mounted slots with a non-null path are returned; the add slot is skipped.
				if (model.IsMounted()) {
					if (model.getPath() != null) {
						paths.add(model.getPath());
					}
				}
			}
		} catch (OutOfMemoryError ex) {
		}
		return paths;
	}

	public String getImagesByString() {
		String image = "";

		int count = _gridArchon.getCount();
		try {
			for (int index = 0; index < count; index++) {
				UploadImageModel model = (UploadImageModel) _gridArchon
						.getItem(index);

				if (model.IsMounted()) {
					// Joins Base64 strings with "|", omitting the separator only at index 0; two
					// images at positions 0 and 1 give "A|B".
					image = image
							.concat(
									index == 0 ? ""
											: "|")
							.concat(BitmapUtils.convertBitmapToBase64(model
									.getImage()));
				}
			}

			// '+' is escaped so form encoding does not turn it into a space.
			image = image.replace("+", "%2B");
		} catch (OutOfMemoryError ex) {
			// Out-of-memory yields an empty string and reports the error to the listener.
			image = "";
			if (_imageMountListener != null) {
				_imageMountListener.onError(_activity
						.getString(R.string.neighborhood_create_error_image));
			}
		}

		return image;
	}

	public List<String> getImagesByList() {
		int count = _gridArchon.getCount();
		List<String> images = new ArrayList<String>();
		for (int index = 0; index < count; index++) {
			UploadImageModel model = (UploadImageModel) _gridArchon
					.getItem(index);

			if (model.IsMounted()) {
				String image = BitmapUtils.convertBitmapToBase64(model
						.getImage());
				images.add(image);
			}
		}

		return images;
	}

	public List<UploadImageModel> getImages() {
		int count = _gridArchon.getCount();
		List<UploadImageModel> images = new ArrayList<UploadImageModel>();
		for (int index = 0; index < count; index++) {
			UploadImageModel model = (UploadImageModel) _gridArchon
					.getItem(index);

			if (model.IsMounted()) {
				images.add(model);
			}
		}

		return images;
	}

	public int getMountedCount() {
		int count = _gridArchon.getCount();
		int mountedCount = 0;
		for (int index = 0; index < count; index++) {
			UploadImageModel model = (UploadImageModel) _gridArchon
					.getItem(index);
			if (model.IsMounted()) {
				mountedCount++;
			}
		}
		return mountedCount;
	}

	public int getFreeCount() {
		// With 4 images mounted this gives 9 - 4 = 5.
		return IMAGE_MAX - getMountedCount();
	}

	// 清空所有图片
	public void clear() {
		// Every item, the add slot included, is disposed before the adapter is emptied; no add
		// slot is re-created here.
		int count = _gridArchon.getCount();
		for (int index = 0; index < count; index++) {
			UploadImageModel model = (UploadImageModel) _gridArchon
					.getItem(index);
			model.dispose();
		}
		_gridArchon.getAdapter().clear();
	}

	public void initSize(int padding) {
		// Splits the screen width into NUMBER_COLUMNS items after padding and the 4 gaps. Example:
		// 1080 px width, 40 padding, 10 spacing gives 1080 - 40 - 40 = 1000, then 1000 / 5 = 200,
		// so the grid is one 200 px row tall.
		int totalWidth = ApplicationUtils.getDisplayMetrics(_activity).widthPixels
				- padding - GRID_SPACING * (NUMBER_COLUMNS - 1);
		int itemSize = totalWidth / NUMBER_COLUMNS;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _gridArchon.getGridView()
				.getLayoutParams();
		params.height = itemSize;
		_gridArchon.getGridView().setLayoutParams(params);
	}

	public void resize() {
		// Ceiling division: 5 items give 1 row and 6 give 2; with 0 items, Java's -1 / 5 is 0, so
		// rows is 1.
		int rows = (_gridArchon.getCount() - 1) / NUMBER_COLUMNS + 1;

		int itemSize = 0;
		if (_gridArchon.getCount() > 0) {
			// Reads the first child's laid-out height, so the result is meaningful only after the
			// grid has been drawn.
			View item = _gridArchon.getGridView().getChildAt(0);
			itemSize = item.getHeight();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _gridArchon.getGridView()
				.getLayoutParams();
		// Two rows of 200 px with 10 px spacing give 200 * 2 + 10 * 1 = 410.
		params.height = itemSize * rows + GRID_SPACING * (rows - 1);
		_gridArchon.getGridView().setLayoutParams(params);
	}
	
	public void setAutoRotate(boolean autoRotate) {
		_autoRotate = autoRotate;
	}

	public void setOnImageMountListener(OnImageMountListener listener) {
		_imageMountListener = listener;
	}

	/**
	 * onMounted receives IMAGE_MAX and the mounted count after each add or remove; beforeClick
	 * runs after selection and before either menu opens.
	 */
	public interface OnImageMountListener {
		void onMounted(int max, int count);

		void onError(String message);

		void beforeClick(View view);
	}
}
