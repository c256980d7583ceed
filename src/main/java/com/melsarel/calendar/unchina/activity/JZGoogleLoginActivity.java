/*
 * Transparent screen that signs the user in with Google through Firebase and returns uid, email
 * and a fresh Firebase ID token to the screen that started it. onCreate builds a Google sign-in
 * client that asks for an ID token and email, gets FirebaseAuth and starts at once. If Firebase
 * already has a user, only its token is refreshed. Otherwise the Google sign-in screen is launched
 * with request 9001, its account token becomes a Firebase credential and the signed-in user's
 * token is then refreshed. Both paths end in finishLogin, which either sets RESULT_OK with the
 * extras and finishes, or shows a failure dialog handled by LoginFailedListener.
 */
package com.melsarel.calendar.unchina.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.bratato.sdk.common.dialog.LoadingDialog;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.overseas.R;

/**
 * Google登录
 */
public class JZGoogleLoginActivity extends AppCompatActivity {

    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth firebaseAuth;
    private Dialog loadingDialog;

    /**
     * Uses request code 1, so the caller matches that code in its own onActivityResult; a null
     * activity makes this a no-op.
     */
    public static void start(Activity activity){
        if (activity == null){
            return;
        }
        Intent intent = new Intent(activity, JZGoogleLoginActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    /** 显示 Loading */
    private void showLoading(){
        // loadingDialog is created in onCreate before any path can reach here; the check avoids
        // showing it twice.
        if (loadingDialog.isShowing()){
            return;
        }
        DialogUtils.show(this, loadingDialog);
    }

    /** 隐藏 Loading */
    private void hideLoading(){
        if (loadingDialog.isShowing()){
            DialogUtils.dismiss(this, loadingDialog);
        }
    }

    /** 启动 Google 登录 */
    private void startGoogleLogin(){
        // An existing Firebase session skips the Google sign-in screen entirely.
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser != null){
            // true forces a newly issued token instead of a cached one, so the caller receives a
            // current token.
            currentUser.getIdToken(true).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    if(task.getResult() != null) {
                        if(!TextUtils.isEmpty(task.getResult().getToken())) {
                            finishLogin(currentUser, task.getResult().getToken());
                        }
                    }else{
                        finishLogin(null, null);
                    }
                }else{
                    finishLogin(null, null);
                }
            });
        }else {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 9001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code also ends in the failure dialog.
        if (requestCode == 9001){
            Task<GoogleSignInAccount> accountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Rethrows a failed sign-in, including one the user cancelled, as ApiException,
                // which is handled as a login failure below.
                GoogleSignInAccount signInAccount = accountTask.getResult(ApiException.class);
                if (signInAccount != null){
                    firebaseAuthWithGoogle(signInAccount);
                }else {
                    finishLogin(null, null);
                }
            } catch (ApiException e) {
                LogUtils.log("Google 登录失败");
                finishLogin(null, null);
            }
        }else {
            finishLogin(null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_transparent);
        // The light status bar flag exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        loadingDialog = new LoadingDialog(this);
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // requestIdToken takes the web client ID that the Google ID token is issued for; without
        // the request, account.getIdToken would be null and no Firebase credential could be built.
        String token = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
        builder.requestIdToken(token);
        builder.requestEmail();
        GoogleSignInOptions gso = builder.build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        firebaseAuth = FirebaseAuth.getInstance();
        startGoogleLogin();
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account){
        LogUtils.log("firebaseAuthWithGoogle: \t" + account.getId());
        showLoading();
        // The access token argument is null because only the Google ID token is used to build the
        // credential.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // Passing the activity scopes the listener to it, so it is removed when the activity
        // stops.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(JZGoogleLoginActivity.this, task -> {
            if(task.isSuccessful()) {
                LogUtils.log("signInWithCredential:success: ");
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if(user != null) {
                    // Forces a fresh Firebase token for the new session; its result arrives after
                    // the outer listener has returned.
                    user.getIdToken(true).addOnCompleteListener(task2 -> {
                        if (task2.isSuccessful()) {
                            if (task2.getResult() != null && !TextUtils.isEmpty(task2.getResult().getToken())) {
                                finishLogin(user, task2.getResult().getToken());
                            }
                        } else {
                            finishLogin(null, null);
                        }
                    });
                }
            } else {
                LogUtils.log("signInWithCredential:failure" + task.getException());
                finishLogin(null, null);
            }
            // Runs as soon as the token request has started, not when it completes, so the loading
            // dialog closes before finishLogin is reached.
            hideLoading();
        });
    }

    private void finishLogin(FirebaseUser user, String idToken){
        hideLoading();
        // Any missing piece counts as failure, and the screen stays open behind the dialog instead
        // of returning a result.
        if (user == null || idToken == null || TextUtils.isEmpty(idToken)){
            LogUtils.log("登录失败。");
            DialogUtils.showMessage(this,new JZMsgBoxEntity("登录失败。", "face_0"),
                    new DialogUtils.DialogButton("确定", new LoginFailedListener(this)));
        }else {
            String uid = user.getUid();
            Intent resultIntent = new Intent();
            // Returned under the keys "uid", "email" and "idToken"; email comes straight from the
            // Firebase user and may be null.
            resultIntent.putExtra("uid", uid);
            resultIntent.putExtra("email", user.getEmail());
            resultIntent.putExtra("idToken", idToken);
            setResult(Activity.RESULT_OK, resultIntent);
            LogUtils.log("uid:\t" + uid);
            LogUtils.log("谷歌登录返回信息：" + JsonUtils.toJson(user));
            finish();
        }

    }

}
