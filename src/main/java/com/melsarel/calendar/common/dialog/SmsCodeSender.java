/*
 * Image captcha step before an SMS code is requested. send() GETs ApiUrls.CAPTCHA; a success goes
 * to showCaptcha and a failure shows the server's error text in a message box. showCaptcha builds
 * the dialog once, on the first captcha, and later calls reuse it, replacing the picture and the
 * stored captcha id and clearing the input. All three setters store the same single listener, so
 * the last one set is the one called.
 */
package com.melsarel.calendar.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.util.Base64;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZImageCodeEntity;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;

/**
 * The image captcha asked before an SMS code is sent: send() fetches a captcha from the server and
 * shows it with an input (tapping the picture fetches another); OK hands the typed text and the
 * captcha's id to the listener, which asks for the SMS code with them.
 */
public class SmsCodeSender {

    public interface Listener {
        void onVerified(String captchaCode, String captchaId);
    }

    private final Activity activity;
    private Listener listener;
    private Dialog dialog;
    private ImageView imageView;
    private EditText codeEdit;
    /**
     * Id of the captcha now on screen; each new captcha replaces it, so OK sends the id that
     * matches the picture.
     */
    private String captchaId;

    public SmsCodeSender(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }

    public void setOnResultListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnVerifiedListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        send();
    }

    public void send() {
        HttpClient.getInstance().get(ApiUrls.CAPTCHA, null, new HttpCallback<JZImageCodeEntity>() {
            @Override
            protected void onSuccess(JZImageCodeEntity data, int code) {
                showCaptcha(data);
            }

            @Override
            protected void onFailure(int code, Object error) {
                // The error object is cast to JZHttpErrorModel; if it has no message,
                // String.valueOf shows the text "null".
                DialogUtils.show(activity, new JZMsgBoxEntity(String.valueOf(((JZHttpErrorModel) error).getErrMsg())));
            }
        });
    }

    private void showCaptcha(JZImageCodeEntity captcha) {
        // The response can arrive after the screen has closed, and nothing is built or shown then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Views are created only when the dialog is first needed; later captchas fill the same
        // image and input.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            imageView = new ImageView(activity);
            // Tapping the picture fetches a new captcha, which comes back through showCaptcha and
            // refills this same dialog.
            imageView.setOnClickListener(v -> send());
            content.addView(imageView, new LinearLayout.LayoutParams(pad * 8, pad * 3));
            codeEdit = new EditText(activity);
            codeEdit.setHint("图形验证码");
            // A number keyboard is shown, so the typed answer is digits only.
            codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            content.addView(codeEdit);
            Button ok = new Button(activity);
            ok.setText("确定");
            ok.setOnClickListener(v -> {
                // The dialog closes before the listener runs, so the listener may open another
                // dialog or show this one again.
                dialog.dismiss();
                if (listener != null) {
                    listener.onVerified(codeEdit.getText().toString().trim(), captchaId);
                }
            });
            content.addView(ok);
            dialog.setContentView(content);
        }
        captchaId = captcha.captcha_id;
        // The image arrives as Base64 text and is decoded to bytes and then to a Bitmap; if the
        // bytes are not an image, decodeByteArray returns null and the view is left blank.
        byte[] png = Base64.decode(captcha.captcha_img, Base64.DEFAULT);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
        // Clearing the input stops an answer typed for the previous picture from being sent with
        // the new id.
        codeEdit.setText("");
        DialogUtils.show(activity, dialog);
    }
}
