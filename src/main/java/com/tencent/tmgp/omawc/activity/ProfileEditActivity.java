/*
 * Lets the player change the profile picture, the profile background and the profile message.
 * Tapping a picture panel opens a three-item menu. The gallery and camera choices launch another
 * activity; onActivityResult decodes its image through SquareBitmapTransformation at a 500x500
 * target size, saves it as a JPEG under uploadProfileName and uploads it. The delete choice sends
 * a clear request and records it in typeRequestClear. Every upload and clear reply goes through
 * onServerListener, which copies returned paths into MyUser, writes them to the database,
 * broadcasts the change and redraws through updateUser.
 */
package com.tencent.tmgp.omawc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicDialogFragment;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.ImageInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.manager.FileManager;
import com.tencent.tmgp.omawc.common.manager.ImageManager;
import com.tencent.tmgp.omawc.common.util.Log;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.util.glide.SquareBitmapTransformation;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.database.Database;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.dto.user.User;
import com.tencent.tmgp.omawc.info.BroadcastInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.manager.PermissionManager;
import com.tencent.tmgp.omawc.manager.SoundManager;
import com.tencent.tmgp.omawc.widget.slide.UserNameChangeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditActivity
		extends BasicActivity
		implements View.OnClickListener {

	/**
	 * Image kinds that select which picture a menu, request or upload targets;
	 * TYPE_IMAGE_PROFILE_IMAGE also marks a pending clear of both picture and thumbnail in
	 * typeRequestClear.
	 */
	public static final int TYPE_IMAGE_PROFILE_IMAGE = 201;
	public static final int TYPE_IMAGE_PROFILE_BG = 202;

	/**
	 * Request codes given to startActivityForResult; onActivityResult switches on them to choose
	 * the image source (captured file or picked URI) and the upload field.
	 */
	public static final int REQUEST_PROFILE_IMAGE_CAPTURE = 101;
	public static final int REQUEST_PROFILE_IMAGE_GALLERY = 102;

	public static final int REQUEST_PROFILE_BG_CAPTURE = 103;
	public static final int REQUEST_PROFILE_BG_GALLERY = 104;

	/**
	 * Menu positions; they must equal the indices at which openSettingProfileImagePopup inserts
	 * the labels, because the dialog reports the tapped row's position as which.
	 */
	public static final int PROFILE_CHANGE_GALLERY = 0;
	public static final int PROFILE_CHANGE_CAMERA = 1;
	public static final int PROFILE_CHANGE_DELETE = 2;

	/**
	 * Name of the JPEG in app external storage that the camera writes to and the processed bitmap
	 * is saved under; a new name is made for each gallery or camera launch.
	 */
	private String uploadProfileName;
	/**
	 * Kind of clear request awaiting a reply, or 0 when none; onServerListener reads and resets
	 * it.
	 */
	private int typeRequestClear;

	private IconView iconViewClose;

	private LoadImageView loadImageViewProfileImage;
	private LoadImageView loadImageViewProfileBG;

	private ResizeTextView resizeTextViewProfileMessage;
	private ResizeTextView resizeTextViewProfileMessageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The camera or gallery can run while this activity is destroyed; restoring the name lets
		// onActivityResult find the same file after recreation.
		if (savedInstanceState != null) {
			this.uploadProfileName = savedInstanceState.getString("uploadProfileName");
		}

		this.setContentView(R.layout.activity_profile_edit);

		this.init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("uploadProfileName", this.uploadProfileName);
	}

	@Override
	public void init() {
		super.init();

		// Skipped when the activity is already finishing; updateUser dereferences the views that
		// initUI assigns.
		if (!this.isFinishing()) {
			this.updateUser(MyUser.getInstance());
		}
	}

	@Override
	public void initUI() {
		super.initUI();

		this.iconViewClose = (IconView) this.findViewById(R.id.profile_edit_iconview_close);

		this.loadImageViewProfileImage = (LoadImageView) this.findViewById(R.id.profile_edit_loadimageview_profile_image);
		this.loadImageViewProfileBG = (LoadImageView) this.findViewById(R.id.profile_edit_loadimageview_profile_bg);

		this.resizeTextViewProfileMessage = (ResizeTextView) this.findViewById(R.id.profile_edit_resizetextview_profile_message);
		this.resizeTextViewProfileMessageSize = (ResizeTextView) this.findViewById(R.id.profile_edit_resizetextview_profile_message_size);
	}

	@Override
	public void initUISize() {
		super.initUISize();

		// Sizes, paddings and margins go to DisplayManager as fixed values; the picture and
		// background panels get the same height and padding so the two rows match.
		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_framelayout_title_panel), -1, 118);

		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_framelayout_profile_image_panel), -1, 134);
		DisplayManager.getInstance().changeSameRatioPadding(
				this.findViewById(R.id.profile_edit_framelayout_profile_image_panel), 34, 0, 0, 0);

		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_framelayout_profile_bg_panel), -1, 134);
		DisplayManager.getInstance().changeSameRatioPadding(
				this.findViewById(R.id.profile_edit_framelayout_profile_bg_panel), 34, 0, 0, 0);

		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_framelayout_profile_message_panel), -1, 248);
		DisplayManager.getInstance().changeSameRatioPadding(
				this.findViewById(R.id.profile_edit_framelayout_profile_message_panel), 34, 0, 0, 0);

		DisplayManager.getInstance().changeSameRatioMargin(
				this.findViewById(R.id.profile_edit_linearlayout_profile_image_button), 0, 0, 19, 0);
		DisplayManager.getInstance().changeSameRatioMargin(
				this.findViewById(R.id.profile_edit_linearlayout_profile_bg_button), 0, 0, 19, 0);

		DisplayManager.getInstance().changeSameRatioMargin(
				this.findViewById(R.id.profile_edit_resizetextview_profile_message_title), 0, 58, 0, 0);

		DisplayManager.getInstance().changeSameRatioMargin(
				this.iconViewClose, 34, 0, 0, 0);

		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_view_divider1), -1, 2);
		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_view_divider2), -1, 2);
		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_view_divider3), -1, 2);
		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.findViewById(R.id.profile_edit_view_divider4), -1, 2);

		// Both previews get the same 68 by 68 size and right margin.
		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.loadImageViewProfileImage, 68, 68);
		DisplayManager.getInstance().changeSameRatioMargin(
				this.loadImageViewProfileImage, 0, 0, 16, 0);
		DisplayManager.getInstance().changeSameRatioLayoutParam(
				this.loadImageViewProfileBG, 68, 68);
		DisplayManager.getInstance().changeSameRatioMargin(
				this.loadImageViewProfileBG, 0, 0, 16, 0);

		DisplayManager.getInstance().changeSameRatioMargin(
				this.resizeTextViewProfileMessage, 0, 134, 16, 0);
		DisplayManager.getInstance().changeSameRatioMargin(
				this.resizeTextViewProfileMessageSize, 0, 58, 30, 0);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();

		this.iconViewClose.setOnClickListener(this);

		// The panels take the taps rather than the previews, so tapping anywhere in a row opens
		// its popup.
		this.findViewById(R.id.profile_edit_framelayout_profile_image_panel).setOnClickListener(this);
		this.findViewById(R.id.profile_edit_framelayout_profile_bg_panel).setOnClickListener(this);
		this.findViewById(R.id.profile_edit_framelayout_profile_message_panel).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Unlisted request codes and results other than RESULT_OK are ignored, leaving the screen
		// unchanged and no progress shown.
		switch (requestCode) {
			case REQUEST_PROFILE_IMAGE_CAPTURE:
			case REQUEST_PROFILE_BG_CAPTURE:
				if (resultCode == RESULT_OK) {
					// This progress is closed either by onServerListener after the upload reply or
					// by profileError on any failure.
					LoadProgress.start();

					try {
						// The camera wrote its photo to the file named by uploadProfileName
						// through EXTRA_OUTPUT, so the image is read from that path.
						File profileImageFile = this.getProfileImageFile();

						ImageManager.makePathToBitmap(ImageInfo.LoadImageType.FILE,
								profileImageFile.getAbsolutePath(),
								new SquareBitmapTransformation(this),
								new SimpleTarget<Bitmap>(500, 500) {
									@Override
									public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
										try {
											// Saves the squared bitmap as a JPEG under
											// uploadProfileName; requestUpdateProfileToServer then
											// looks the file up by that same name.
											FileManager.getAppExternalBitmapToJPEG(resource, uploadProfileName);

											// requestCode is final so this callback can still read
											// it when the asynchronous load finishes.
											if (requestCode == REQUEST_PROFILE_IMAGE_CAPTURE) {
												requestUpdateProfileToServer(TYPE_IMAGE_PROFILE_IMAGE);
											} else if (requestCode == REQUEST_PROFILE_BG_CAPTURE) {
												requestUpdateProfileToServer(TYPE_IMAGE_PROFILE_BG);
											}
										} catch (Throwable e) {
											e.printStackTrace();
											profileError();
										}
									}

									@Override
									public void onLoadFailed(Exception e, Drawable errorDrawable) {
										profileError();
									}
								}
						);
					} catch (Throwable e) {
						e.printStackTrace();
						profileError();
					}
				}
				break;
			case REQUEST_PROFILE_IMAGE_GALLERY:
			case REQUEST_PROFILE_BG_GALLERY:
				if (resultCode == RESULT_OK) {
					LoadProgress.start();

					try {
						// Gallery results carry a content URI in data; a missing intent or URI
						// throws here and reaches the catch below, which shows the error.
						ImageManager.makeURIToBitmap(data.getData(),
								new SquareBitmapTransformation(GlobalApplication.getGlobalApplicationContext()),
								new SimpleTarget<Bitmap>(500, 500) {
									@Override
									public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
										try {
											FileManager.getAppExternalBitmapToJPEG(resource, uploadProfileName);

											if (requestCode == REQUEST_PROFILE_IMAGE_GALLERY) {
												requestUpdateProfileToServer(TYPE_IMAGE_PROFILE_IMAGE);
											} else if (requestCode == REQUEST_PROFILE_BG_GALLERY) {
												requestUpdateProfileToServer(TYPE_IMAGE_PROFILE_BG);
											}
										} catch (Throwable e) {
											e.printStackTrace();
											profileError();
										}
									}

									@Override
									public void onLoadFailed(Exception e, Drawable errorDrawable) {
										profileError();
									}
								}
						);
					} catch (Throwable e) {
						e.printStackTrace();
						profileError();
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The tap sound plays for every click, including ids not handled below.
		SoundManager.getInstance().playButtonTap();

		switch (v.getId()) {
			case R.id.profile_edit_iconview_close:
				this.close();
				break;
			case R.id.profile_edit_framelayout_profile_message_panel:
				this.openProfileMessageEditPopup();
				break;
			case R.id.profile_edit_framelayout_profile_image_panel:
				this.openSettingProfileImagePopup(TYPE_IMAGE_PROFILE_IMAGE);
				break;
			case R.id.profile_edit_framelayout_profile_bg_panel:
				this.openSettingProfileImagePopup(TYPE_IMAGE_PROFILE_BG);
				break;
		}
	}

	private void openGallery(int type) {
		// A fresh name per launch; for example, game id 42 at millisecond 123456 gives
		// profile42123456.jpg, so each change writes a new file.
		this.uploadProfileName = "profile" + MyUser.getInstance().getGameId() +
				System.currentTimeMillis() + ".jpg";

		// ACTION_PICK on the external images URI asks a picker for one image, which comes back to
		// onActivityResult as REQUEST_PROFILE_IMAGE_GALLERY or REQUEST_PROFILE_BG_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);

		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		if (type == TYPE_IMAGE_PROFILE_IMAGE) {
			this.startActivityForResult(intent, REQUEST_PROFILE_IMAGE_GALLERY);
		} else if (type == TYPE_IMAGE_PROFILE_BG) {
			this.startActivityForResult(intent, REQUEST_PROFILE_BG_GALLERY);
		}
	}

	private void openCamera(final int type) {
		// The capture intent is sent only when the permission is reported granted; otherwise
		// nothing happens and the name stays unchanged.
		PermissionManager.getInstance().checkPermission(this, PermissionManager.PermissionType.CAMERA,
				new PermissionManager.OnPermissionListener() {
					@Override
					public void onResult(String result) {
						if (PermissionManager.getInstance().isGrantedPermission(PermissionManager.PermissionType.CAMERA)) {
							uploadProfileName = "profile" + MyUser.getInstance().getGameId() +
									System.currentTimeMillis() + ".jpg";

							try {
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// From API 24 a file URI passed to another app throws
								// FileUriExposedException, so a FileProvider content URI is used
								// there; its authority must match the provider declared for the
								// app.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
										FileProvider.getUriForFile(GlobalApplication.getGlobalApplicationContext(),
												"com.tencent.tmgp.omawc.fileprovider",
												getProfileImageFile()) :
										Uri.fromFile(getProfileImageFile()));
								intent.putExtra("return-data", true);

								if (type == TYPE_IMAGE_PROFILE_IMAGE) {
									startActivityForResult(intent, REQUEST_PROFILE_IMAGE_CAPTURE);
								} else if (type == TYPE_IMAGE_PROFILE_BG) {
									startActivityForResult(intent, REQUEST_PROFILE_BG_CAPTURE);
								}
							} catch (Throwable e) {
								e.printStackTrace();
								profileError();
							}
						}
					}
				});
	}

	/**
	 * Every step of one change resolves the file by uploadProfileName, so the name must not change
	 * between launch and upload.
	 */
	private File getProfileImageFile() {
		return FileManager.getAppExternalFile(this.uploadProfileName);
	}

	/**
	 * Runs after the JPEG is written; it starts no progress itself, relying on the one started in
	 * onActivityResult.
	 */
	private void requestUpdateProfileToServer(int type) {
		File imageFile = null;

		try {
			imageFile = this.getProfileImageFile();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// A lookup that threw leaves imageFile null, which takes the same error path as a file
		// that does not exist.
		if (NullInfo.isNull(imageFile) || !imageFile.exists()) {
			profileError();
		} else {
			// Both kinds use the same endpoint; only the form field name, upload_file or
			// upload_bg_file, tells the server which picture it is.
			if (type == TYPE_IMAGE_PROFILE_IMAGE) {
				// Uploads leave typeRequestClear at 0, so the reply handler only copies the paths
				// the server returns.
				new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO)
						.listener(this.onServerListener)
						.param("login_token", MyUser.getInstance().getLoginToken())
						.fileParam("upload_file", imageFile.getAbsolutePath())
						.request();
			} else if (type == TYPE_IMAGE_PROFILE_BG) {
				new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO)
						.listener(this.onServerListener)
						.param("login_token", MyUser.getInstance().getLoginToken())
						.fileParam("upload_bg_file", imageFile.getAbsolutePath())
						.request();
			}
		}
	}

	private void requestDeleteProfileToServer() {
		LoadProgress.start();

		// 이미지 지울떈 고화질이미지 저화질 이미지 모두 지운다
		this.typeRequestClear = TYPE_IMAGE_PROFILE_IMAGE;

		// typeRequestClear is set before sending so the reply handler nulls both path and
		// thumbnail locally even when the reply carries no paths.
		new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO)
				.listener(this.onServerListener)
				.param("login_token", MyUser.getInstance().getLoginToken())
				.param("clear_profile", Integer.valueOf(1))
				.request();
	}

	private void requestDeleteProfileBGToServer() {
		LoadProgress.start();

		// Marks a background clear, so the reply handler nulls only the background path.
		this.typeRequestClear = TYPE_IMAGE_PROFILE_BG;

		new Server().post(NetInfo.RequestAPI.USER_UPDATE_INFO)
				.listener(this.onServerListener)
				.param("login_token", MyUser.getInstance().getLoginToken())
				.param("clear_profile_bg", Integer.valueOf(1))
				.request();
	}

	private void openSettingProfileImagePopup(final int type) {
		List<String> menuList = new ArrayList<>();

		// Inserting at indices 0, 1 and 2 in ascending order keeps each label at the position its
		// constant names.
		menuList.add(PROFILE_CHANGE_GALLERY, this.getString(R.string.setting_profile_image_change_gallery));
		menuList.add(PROFILE_CHANGE_CAMERA, this.getString(R.string.setting_profile_image_change_camera));
		menuList.add(PROFILE_CHANGE_DELETE, this.getString(R.string.sns_image_deelete));

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setTitle(this.getString(R.string.setting_profile_image_change));

		ArrayAdapter<String> menuAdapter = new ArrayAdapter<>(this,
				android.R.layout.select_dialog_item, menuList);

		// which is the tapped row position, compared against the PROFILE_CHANGE constants.
		DialogInterface.OnClickListener menuListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case PROFILE_CHANGE_GALLERY:
						openGallery(type);
						break;
					case PROFILE_CHANGE_DELETE:
						if (type == TYPE_IMAGE_PROFILE_IMAGE) {
							requestDeleteProfileToServer();
						} else if (type == TYPE_IMAGE_PROFILE_BG) {
							requestDeleteProfileBGToServer();
						}
						break;
					case PROFILE_CHANGE_CAMERA:
						openCamera(type);
						break;
				}
			}
		};

		alertDialogBuilder.setAdapter(menuAdapter, menuListener);
		// Cancelling only closes the dialog; no name or clear state has been set yet.
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.show();
	}

	/**
	 * One reply handler for every upload and clear sent from this screen.
	 */
	Server.OnServerListener onServerListener = new Server.OnServerListener() {
		@Override
		public void onResponse(NetInfo.RequestAPI api, Server.Result result) {
			JSONObject data = result.getData();
			MyUser user = MyUser.getInstance();

			// 이미지 업로드 결과 프로필 이미지
			try {
				// JSONObject.isNull is true for absent keys as well as JSON null, so a reply
				// without a field leaves that stored value as it was.
				if (!data.isNull("profile_path")) {
					user.setProfilePath(data.getString("profile_path"));
				}
				if (!data.isNull("thumb_path")) {
					user.setProfileThumb(data.getString("thumb_path"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 이미지 업로드 결과 프로필 백그라운드 이미지
			try {
				if (!data.isNull("profile_bg_path")) {
					user.setProfileBGPath(data.getString("profile_bg_path"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 이미지 삭제 값이 201이면 고화질이미지 저화질이미지 삭제이다
			if (typeRequestClear == TYPE_IMAGE_PROFILE_IMAGE) {
				// The clear is applied after copying, so it wins over any path echoed back in the
				// same reply.
				user.setProfilePath(null);
				user.setProfileThumb(null);
			}

			if (typeRequestClear == TYPE_IMAGE_PROFILE_BG) {
				user.setProfileBGPath(null);
			}

			// Reset so the next upload reply is not treated as a clear.
			typeRequestClear = 0;

			try {
				// Both columns are written on every reply, whichever picture changed.
				Database.getInstance().updateUserProfilePath(user);
			} catch (Throwable e) {
				e.printStackTrace();
				profileError();
			}

			try {
				Database.getInstance().updateUserProfileBGPath(user);
			} catch (Throwable e) {
				e.printStackTrace();
				profileError();
			}

			BroadcastInfo.sendBroadcastUpdateProfile();

			updateUser(user);

			LoadProgress.close();
		}

		@Override
		public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo) {
			// Reset here too, otherwise the next successful upload reply would also erase the
			// local picture paths.
			typeRequestClear = 0;
			profileError();
		}
	};

	/**
	 * Every failure path calls this; it ends any running progress and shows the generic error
	 * message.
	 */
	private void profileError() {
		LoadProgress.close();
		ErrorDialog.show(AppInfo.getString(R.string.error_message));
	}

	private void updateUser(User user) {
		if (!NullInfo.isNull(user)) {
			// 프로필 이미지 로딩

			String profileThumb = user.getProfileThumb();

			// The small preview uses the thumbnail, not the full path; a null or empty value falls
			// back to the bundled default icon.
			if (profileThumb != null && !profileThumb.equals("")) {
				this.loadImageViewProfileImage.load(profileThumb, ImageInfo.LoadImageType.URL).circle().show();
			} else {
				this.loadImageViewProfileImage.load(R.drawable.default_profile_icon).circle().show();
			}

			// 프로필 배경 이미지 로딩
			String profileBG = user.getProfileBGPath();

			if (profileBG != null && !profileBG.equals("")) {
				// The background preview is also drawn as a circle, from the full background path,
				// with its own default image.
				this.loadImageViewProfileBG.load(profileBG, ImageInfo.LoadImageType.URL).circle().show();
			} else {
				this.loadImageViewProfileBG.load(R.drawable.user_profile_bg_default).circle().show();
			}

			// 프로필 메시지
			String profileMessage = user.getProfileMessage();

			// The counter shows the message length out of 70; for example, a 5-character message
			// gives (5/70), and length counts UTF-16 units.
			if (!NullInfo.isNull(profileMessage)) {
				this.resizeTextViewProfileMessage.setText(profileMessage);

				this.resizeTextViewProfileMessageSize.setText("(" + profileMessage.length() + "/70)");
			} else {
				this.resizeTextViewProfileMessage.setText("");

				this.resizeTextViewProfileMessageSize.setText("(0/70)");
			}
		}
	}

	private void close() {
		this.finish();
	}

	/**
	 * The dialog is built with 2; on dismissal it re-reads MyUser so an edited message and its
	 * counter appear here.
	 */
	public void openProfileMessageEditPopup() {
		FragmentManager fragmentManager = this.getSupportFragmentManager();

		UserNameChangeDialog userNameChangeDialog = new UserNameChangeDialog(2);

		userNameChangeDialog.setOnDismissListener(new BasicDialogFragment.OnDismissListener() {
			@Override
			public void onDismiss() {
				Log.d("UserNameChangeDialog onDismiss");

				updateUser(MyUser.getInstance());
			}
		});

		userNameChangeDialog.show(fragmentManager, "user_name_change");
	}
}
