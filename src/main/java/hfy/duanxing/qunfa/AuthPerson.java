/*
 * Collects photos of both sides of an identity card plus a mobile number and posts them as JSON
 * for personal verification. Tapping a card image opens a photo dialog whose camera and album
 * options are handled by AuthCameraClick and AlbumClickListener; pickImage, openCamera and
 * openAlbum get the picture, and onActivityResult puts it into the image named by currentImageTag.
 * For the camera, createImageFile stores the target path in photoPath, and onSaveInstanceState
 * keeps that path and the tag in case the activity is recreated while the camera runs. Submit
 * checks the images and phone, then Base64-encodes and URI-encodes both bitmaps into the request
 * that AuthCallback handles.
 */
package hfy.duanxing.qunfa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.listener.AlbumClickListener;
import app.listener.AuthCallback;
import app.listener.AuthCameraClick;
import app.listener.AuthDialogDismissClick;
import app.listener.AuthKeyListener;
import app.listener.AuthPrivacyLinkSpan;
import app.listener.AuthPrivacySpan;
import app.account.MessageDialog;

import hfy.duanxing.qunfa.utils.AppUtils;

import okhttp3.MediaType;

import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AuthPerson extends HfyActivity {

    public Context context;
    public Dialog loadingDialog;
    public MessageDialog photoDialog;

    public TextView titleView;
    public ImageButton backButton;
    public EditText phoneInput;
    public ImageView frontImageView;
    public ImageView backImageView;
    public Button submitButton;
    public TextView tipsView;
    public TextView cert1Button;
    public TextView cert2Button;
    public TextView cert3Button;
    public TextView cert4Button;
    public TextView websiteLink;
    public TextView cameraOption;
    public TextView albumOption;

    /**
     * Holds "cl_cardFront" or "cl_cardBack" from the last card tap; onActivityResult sends any
     * value other than "cl_cardFront" to the back image.
     */
    public String currentImageTag;
    /**
     * Both codes serve twice, as the startActivityForResult code and as the permission request
     * code, so onRequestPermissionsResult can resume the right action; openCamera's camera-only
     * permission request uses code 1 instead.
     */
    public int requestCodeCamera = 100;
    public int requestCodeAlbum = 200;
    /**
     * Absolute file path without a scheme, set by createImageFile just before the camera starts
     * and parsed back into a Uri when the result arrives.
     */
    public String photoPath; //照片保存路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_person);
        // 拍照时页面可能被系统回收，恢复正在选择的图片及照片路径
        if (savedInstanceState != null) {
            currentImageTag = savedInstanceState.getString("currentImageTag");
            photoPath = savedInstanceState.getString("photoPath");
        }

        context = this;
        loadingDialog = MessageDialog.createLoadingDialog(this);
        titleView = findViewById(R.id.label_title);
        titleView.setText("个人认证");
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuthPerson.this.finish();
            }
        });
        frontImageView = findViewById(R.id.iv_cardFront);
        backImageView = findViewById(R.id.iv_cardBack);
        submitButton = findViewById(R.id.btn_submit);
        phoneInput = findViewById(R.id.et_phone);

        // Front, back and submit all share clickListener, which dispatches on the view id.
        frontImageView.setOnClickListener(clickListener);
        backImageView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        tipsView = findViewById(R.id.textView20);
        cert1Button = findViewById(R.id.textView24);
        cert2Button = findViewById(R.id.textView26);
        cert3Button = findViewById(R.id.textView28);
        cert4Button = findViewById(R.id.textView30);
        websiteLink = findViewById(R.id.textView32);

        tipsView.setOnClickListener(clickListener);
        cert1Button.setOnClickListener(clickListener);
        cert2Button.setOnClickListener(clickListener);
        cert3Button.setOnClickListener(clickListener);
        cert4Button.setOnClickListener(clickListener);
        websiteLink.setOnClickListener(clickListener);

        websiteLink = findViewById(R.id.textView32);
        Spanned message;
        // The flags overload of Html.fromHtml exists only from API 24, so older devices fall back
        // to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message = Html.fromHtml("查看更多资质请登录示例公司官网：<font color=\"#6495ed\">http://www.company.example/</font>", 0);
        } else {
            message = Html.fromHtml("查看更多资质请登录示例公司官网：<font color=\"#6495ed\">http://www.company.example/</font>");
        }
        websiteLink.setText(message);

        // 需要显示的Text
        tipsView = findViewById(R.id.textView20);
        // Two separate strings with the same label, because each carries a different click span
        // (AuthPrivacySpan first, AuthPrivacyLinkSpan second) spanning its whole length.
        SpannableString spanableInfo = new SpannableString("短信App隐私政策");
        SpannableString spanableInfo1 = new SpannableString("短信App隐私政策");
        AuthPrivacySpan clickableSpan = new AuthPrivacySpan(this);
        AuthPrivacyLinkSpan authPrivacyLinkSpan = new AuthPrivacyLinkSpan(this);
        spanableInfo.setSpan(clickableSpan, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo1.setSpan(authPrivacyLinkSpan, 0, spanableInfo1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colSpan1 = new ForegroundColorSpan(Color.parseColor("#6495ed"));
        ForegroundColorSpan colSpan11 = new ForegroundColorSpan(Color.parseColor("#6495ed"));
        spanableInfo.setSpan(colSpan1, 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo1.setSpan(colSpan11, 0, spanableInfo1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the text would not reach the click spans.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        // TextUtils.concat keeps the spans of the SpannableString pieces, so only the two policy
        // titles are colored and tappable.
        tipsView.setText(TextUtils.concat("备注：亲，我司是在工信部，工商局，公安等备案的合法单位，且持有工信部颁发的“增值电信业务许可证”等相关资质，我司非常重视对您隐私的保护，您的个人隐私信息将根据《", spanableInfo, "》受到严格保护与规范，详情请参阅《", spanableInfo1, "》，还请您放心认证。"));
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The dialog opens before the tag is set, but both happen in this one click, so
                // the tag is already set when any picture result comes back.
                case R.id.iv_cardFront:
                    showPhotoDialog(AuthPerson.this);
                    currentImageTag = "cl_cardFront";
                    break;
                case R.id.iv_cardBack:
                    showPhotoDialog(AuthPerson.this);
                    currentImageTag = "cl_cardBack";
                    break;
                case R.id.btn_submit:
                    String mPhone = phoneInput.getText().toString();
                    Drawable defaultFront = getResources().getDrawable(R.drawable.auth_01);
                    Drawable defaultBack = getResources().getDrawable(R.drawable.auth_02);
                    Drawable currentImage1 = frontImageView.getDrawable();
                    Drawable currentImage2 = backImageView.getDrawable();
                    // Comparing ConstantState detects whether the placeholder drawable is still
                    // shown; if either side is unchanged the alert is shown and break leaves the
                    // switch without sending.
                    if ((defaultFront.getConstantState().equals(currentImage1.getConstantState())) ||
                            (defaultBack.getConstantState().equals(currentImage2.getConstantState()))
                    ) {
                        MessageDialog.showAlertDialog(context, "请上传完整需要审核的图片", null);
                        break;
                    }
                    if (mPhone.length() < 1) {
                        MessageDialog.showAlertDialog(context, "手机号码不能为空", null);
                        break;
                    }
                    // An empty number is rejected above, so this check only sees non-empty input.
                    if (!AppUtils.isMobileNumber(mPhone)) {
                        MessageDialog.showAlertDialog(context, "请填写正确的手机号码", null);
                        break;
                    }
                    loadingDialog.show();
                    HfyApplication.hideKeyboard((Activity) context);
                    String phone = phoneInput.getText().toString();
                    String secretKey = "secretKey";
                    int platform = 1;
                    String username = userSession.username;
                    String token = userSession.getToken();
                    // The casts rely on both images having been replaced by pictured bitmaps,
                    // which the placeholder check above requires.
                    Bitmap frontImage = ((BitmapDrawable) frontImageView.getDrawable()).getBitmap();
                    Bitmap backImage = ((BitmapDrawable) backImageView.getDrawable()).getBitmap();
                    String cardFront = AppUtils.bitmapToBase64(frontImage);
                    String cardBack = AppUtils.bitmapToBase64(backImage);
                    // Percent-encoding escapes the '+', '/' and '=' that Base64 can produce, e.g.
                    // "a+b=" becomes "a%2Bb%3D", before the value is placed inside the JSON text.
                    cardFront = Uri.encode(cardFront);
                    cardBack = Uri.encode(cardBack);
                    Map<String, Object> map = new HashMap<>();
                    map.put("secretKey", secretKey);
                    map.put("platform", platform);
                    map.put("username", username);
                    map.put("token", token);
                    map.put("cardFront", cardFront);
                    map.put("cardBack", cardBack);
                    map.put("mobile", phone);
                    // The body is built by string concatenation, so platform is sent as the quoted
                    // string "1" rather than a number.
                    String fullJson = "{" +
                            "\"secretKey\":\"" + secretKey + "\"," +
                            "\"platform\":\"" + platform + "\"," +
                            "\"mobile\":\"" + phone + "\"," +
                            "\"username\":\"" + username + "\"," +
                            "\"token\":\"" + token + "\"," +
                            "\"cardFront\":\"" + cardFront + "\"," +
                            "\"cardBack\":\"" + cardBack + "\"}";
                    com.lzy.okgo.request.PostRequest request = new com.lzy.okgo.request.PostRequest<>("https://app.company.example/Auth/AuthP.ashx");
                    // Tagging with the activity lets OkGo requests be looked up or cancelled by
                    // this tag.
                    request.tag = AuthPerson.this;
                    MediaType mediaType = MediaType.parse("application/json");
                    // upString sends fullJson as the raw body with the JSON media type instead of
                    // form parameters.
                    request.upString(fullJson, mediaType);
                    request.execute(new AuthCallback(AuthPerson.this));
                    break;
                // The four certificate labels map to certificate images 1 to 4 shown by
                // showCertDialog.
                case R.id.textView24:
                    showCertDialog(AuthPerson.this, 1);
                    break;
                case R.id.textView26:
                    showCertDialog(AuthPerson.this, 2);
                    break;
                case R.id.textView28:
                    showCertDialog(AuthPerson.this, 3);
                    break;
                case R.id.textView30:
                    showCertDialog(AuthPerson.this, 4);
                    break;
                case R.id.textView32:
                    Uri url = Uri.parse("http://www.company.example/channels/157.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(intent);
            }
        }
    };

    /**
     * Shows one certificate image in a dialog 95% of the screen width and full height, e.g. a 1080
     * px wide screen gives 1026 px; the image click is handled by AuthDialogDismissClick with this
     * dialog.
     */
    public static void showCertDialog(AuthPerson temp, int targetTag) {
        Integer screen_width = (int) (temp.getWindowManager().getDefaultDisplay().getWidth() * 0.95);
        MessageDialog messageDialog = new MessageDialog(temp.context, screen_width, ViewGroup.LayoutParams.MATCH_PARENT, R.layout.dialog_image, R.style.Theme_dialog, Gravity.CENTER, 0);
        messageDialog.show();
        ImageView showIV = messageDialog.findViewById(R.id.iv_show);
        showIV.setOnClickListener(new AuthDialogDismissClick(temp, messageDialog));
        // A targetTag outside 1 to 4 leaves the dialog image unset.
        switch (targetTag) {
            case 1: showIV.setImageResource(R.drawable.cert1); break;
            case 2: showIV.setImageResource(R.drawable.cert2); break;
            case 3: showIV.setImageResource(R.drawable.cert3); break;
            case 4: showIV.setImageResource(R.drawable.cert4); break;
        }
    }

    //显示选择照片dialog
    public static void showPhotoDialog(AuthPerson temp) {
        Display display = temp.getWindowManager().getDefaultDisplay();
        // The dialog is 60% of the screen width, e.g. 1080 px gives 648 px, and only as tall as
        // its content.
        Integer screen_width = (int) (display.getWidth() * 0.6);
        // Kept on the activity so onActivityResult can dismiss it once a picture comes back.
        temp.photoDialog = new MessageDialog(temp, screen_width, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.activity_choose_photo, R.style.Theme_dialog, Gravity.CENTER, 0);
        temp.photoDialog.show();

        temp.photoDialog.setOnKeyListener(new AuthKeyListener(temp));

        // The option views are stored on the activity so their listeners, built with the activity,
        // can reach them.
        temp.cameraOption = temp.photoDialog.findViewById(R.id.choose_camera);
        temp.albumOption = temp.photoDialog.findViewById(R.id.choose_album);

        temp.cameraOption.setOnClickListener(new AuthCameraClick(temp));
        temp.albumOption.setOnClickListener(new AlbumClickListener(temp));
    }

    /**
     * "camera" selects request code 100 and any other value the album code 200, so a permission
     * request made here resumes the matching action in onRequestPermissionsResult.
     */
    public void pickImage(String style) {
        int targetRequest = requestCodeAlbum;
        if (style == "camera") {
            targetRequest = requestCodeCamera;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only read-storage is checked, but when it is missing all three permissions are
            // requested together, which is why onRequestPermissionsResult expects three results
            // for these codes.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] strings = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(this, strings, targetRequest);
            } else {
                if (style == "camera") {
                    openCamera();
                } else {
                    openAlbum();
                }
            }
        } else {
            if (style == "camera") {
                openCamera();
            } else {
                openAlbum();
            }
        }
    }

    public final void openAlbum() {
        // ACTION_PICK with an image type returns a content Uri in the result Intent's data, which
        // onActivityResult opens through the ContentResolver.
        Intent album = new Intent(Intent.ACTION_PICK);
        album.setType("image/*");
        startActivityForResult(album, requestCodeAlbum);
    }

    public final void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no app can handle image capture, the method returns without any feedback.
        if (intentCamera.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // createImageFile also updates photoPath as a side effect; if it throws, photoFile
                // stays null and the camera is not launched.
                photoFile = createImageFile();
            } catch (IOException e) {
                // Error occurred while creating the file
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, giving the camera
                // app a content Uri it may write the full-size photo to.
                Uri photoUri = FileProvider.getUriForFile(this, "hfy.duanxing.qunfa.fileprovider", photoFile);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        String[] strings = {Manifest.permission.CAMERA};
                        // Request code 1 makes onRequestPermissionsResult call openCamera again
                        // once granted, which creates another image file.
                        ActivityCompat.requestPermissions(this, strings, 1);
                    } else {
                        startActivityForResult(intentCamera, requestCodeCamera);
                    }
                } else {
                    startActivityForResult(intentCamera, requestCodeCamera);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the photo dialog stays open for another try.
        if (resultCode == RESULT_OK) {
            // The camera returns no data here; the picture is the file at photoPath written
            // through EXTRA_OUTPUT.
            if (requestCode == requestCodeCamera) {
                if (currentImageTag.equals("cl_cardFront")) {
                    frontImageView.setImageURI(Uri.parse(photoPath));
                } else {
                    backImageView.setImageURI(Uri.parse(photoPath));
                }
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
            } else if (requestCode == requestCodeAlbum) {
                try {
                    // The picked Uri is decoded at full size into a bitmap and the stream closed
                    // before the bitmap is shown.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    if (currentImageTag.equals("cl_cardFront")) {
                        frontImageView.setImageBitmap(bitmap);
                    } else {
                        backImageView.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the tag and path lets a camera result that arrives after the activity was
        // recreated still reach the right image and file.
        outState.putString("currentImageTag", currentImageTag);
        outState.putString("photoPath", photoPath);
    }

    //创建照片保存文件地址
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); // 当前时间，格式为 yyyyMMdd_HHmmss
        // createTempFile adds random digits before the suffix, giving names like
        // "JPEG_<timestamp>_<digits>.jpg", so two photos in the same second do not collide.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific pictures directory on external storage, which the FileProvider Uri
        // above must cover.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Each call overwrites photoPath, so only the most recently created file is read on
        // return.
        photoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For codes 100 and 200 exactly three results are expected, matching pickImage's request,
        // and only the first (read storage) is checked.
        if (requestCode == requestCodeCamera) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                MessageDialog.showAlertDialog(context, "您没有允许此权限，请手动设置", null);
            }
        } else if (requestCode == requestCodeAlbum) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                MessageDialog.showAlertDialog(context, "您没有允许此权限，请手动设置", null);
            }
        } else if (requestCode == 1) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }

    }
}
