/*
 * Runs the sign-up screen: it checks the phone, password, code and nickname fields, requests a
 * verification code, and optionally uploads a picked avatar before posting the registration.
 * Registration runs in a fixed order: an avatar upload to OSS if a photo was chosen, then the
 * register POST, then saving the returned user data, then connecting to RongIM with the returned
 * IM token, and finally opening the payment password setup screen. A 60-second countdown keeps the
 * code button disabled between requests. A bottom dialog and a Handler together switch the area
 * code shown next to the phone field between +86 and +886.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseSelectPhotosActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestAccount;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.RegexUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomMessageDialog;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;

public class RegisterActivity extends BaseSelectPhotosActivity {

	/**
	 * These fields are filled by the generated view binder during ButterKnife.bind and are nulled
	 * again when that binder is unbound.
	 */
	@BindView(R.id.llyt_back)
	LinearLayout llytBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.edt_phone)
	EditText edtPhone;
	@BindView(R.id.edt_code)
	EditText edtCode;
	@BindView(R.id.tv_get_code)
	TextView tvGetCode;
	@BindView(R.id.edt_pwd)
	EditText edtPwd;
	@BindView(R.id.ch_agreement)
	AppCompatCheckBox chAgreement;
	@BindView(R.id.tv_agreement)
	TextView tvAgreement;
	@BindView(R.id.tv_yonghu)
	TextView tvYonghu;
	@BindView(R.id.tv_register)
	TextView tvRegister;
	@BindView(R.id.tv_agree)
	TextView tvAgree;
	@BindView(R.id.edt_pwd_again)
	EditText edtPwdAgain;
	@BindView(R.id.edt_nick_name)
	EditText edtNickName;
	@BindView(R.id.riv_avatar)
	RoundedImageView rivAvatar;
	@BindView(R.id.tv_message_way)
	TextView messageWay;

	/**
	 * Loading dialog for registration; it is shown when the avatar upload starts and dismissed in
	 * the upload failure, register onFinish and RongIM callbacks.
	 */
	private MaterialDialog mDlgSubmit;

	/**
	 * Filled by inputCheck from the trimmed field text; getCode and register read these values and
	 * not the EditTexts.
	 */
	private String mStrPhoneNumber;
	private String mStrPwd;
	private String mStrCode;
	private String mStrNickName;
	//头像图片路径
	private String avatarPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		// Binding must come before init, because init writes to tvTitle, tvAgree and the other
		// bound views.
		ButterKnife.bind(this);

		init();
	}

	private void init() {
		mDlgSubmit = CustomDialog.loading(this, "注册中...");

		tvTitle.setText("注册");

		tvAgree.setText("我已阅读并同意" + SystemUtils.getAppName(this));

		tvAgreement.setText(Html.fromHtml("<u>《隐私政策》</u>"));
		tvYonghu.setText(Html.fromHtml("<u>《用户协议》</u>"));

		// The dialog is built with the areaInfo array as it stands at this point; reassigning
		// areaInfo later does not touch the dialog, so the Handler updates the dialog's own text
		// views instead.
		mDlgMessageWay = new BottomMessageDialog(this, areaInfo,
				new BottomMessageDialog.OnOptionClickListener() {
					@Override
					public void onOptionClick(BottomMessageDialog dialog, int position) {
						// Both options run the same toggle: the current code on messageWay decides
						// which way the switch goes.
						switch (position) {
							case 0:
								// If +86 is shown, the label changes to +886 and message 1 is
								// posted; otherwise it changes to +86 and message 0 is posted. The
								// Handler then writes the other area's name and code into the
								// dialog row, so the row always offers the code that is not
								// selected.
								if (messageWay.getText().toString().trim().equals("+86")) {
									messageWay.setText("+886");
									areaInfo = new String[]{"中国大陆", "+86"};
									mHandler.sendEmptyMessage(1);
									mDlgMessageWay.cancel();
								} else {
									messageWay.setText("+86");
									areaInfo = new String[]{"台湾", "+886"};
									mDlgMessageWay.cancel();
									mHandler.sendEmptyMessage(0);
								}
								break;
							case 1:
								if (messageWay.getText().toString().trim().equals("+86")) {
									messageWay.setText("+886");
									areaInfo = new String[]{"中国大陆", "+86"};
									mHandler.sendEmptyMessage(1);
									mDlgMessageWay.cancel();
								} else {
									messageWay.setText("+86");
									areaInfo = new String[]{"台湾", "+886"};
									mDlgMessageWay.cancel();
									mHandler.sendEmptyMessage(0);
								}
								break;
							default:
								break;
						}
						// The dialog is dismissed here in every case, including positions other
						// than 0 or 1, so it closes after any option is tapped.
						dialog.dismiss();
					}
				});
	}

	/**
	 * 校验
	 */
	private boolean inputCheck(boolean bTel, boolean bPwd, boolean bCode, boolean mCheckNo) {
		// All fields are read and stored on each call, whatever the flags, so a later register or
		// getCode uses the text exactly as it was checked here.
		mStrPhoneNumber = edtPhone.getText().toString().trim();
		mStrPwd = edtPwd.getText().toString().trim();
		mStrCode = edtCode.getText().toString().trim();
		String pwdAgain = edtPwdAgain.getText().toString().trim();
		mStrNickName = edtNickName.getText().toString().trim();

		// Checks run in order and stop at the first failure, which shows one toast; for example an
		// invalid phone hides a short-password error until the phone is fixed.
		if (bTel && !RegexUtils.isMobilePhoneNumber(mStrPhoneNumber)) {
			ToastUtils.showShort(mActivity, "手机号格式不正确");
			return false;
		} else if (bPwd && mStrPwd.length() < 6) {
			ToastUtils.showShort(mActivity, "密码格式不正确");
			return false;
		} else if (bPwd && !mStrPwd.equals(pwdAgain)) {
			ToastUtils.showShort(mActivity, "两次密码输入不一致");
			return false;
		} else if (bCode && mStrCode.length() < 6) {
			ToastUtils.showShort(mActivity, "验证码格式不正确");
			return false;
		} else if (bPwd && mStrNickName.length() == 0) {
			ToastUtils.showShort(mActivity, "请输入昵称");
			return false;
		} else if (mCheckNo && !chAgreement.isChecked()) {
			return false;
		}

		return true;
	}

	@OnClick({R.id.llyt_back, R.id.tv_agreement, R.id.tv_yonghu, R.id.tv_get_code,
			R.id.tv_register,R.id.flyt_avatar,R.id.tv_message_way})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.llyt_back:
				finish();
				break;
			case R.id.tv_agreement:
				Intent intent = new Intent(mActivity, WebViewActivity.class);
				intent.putExtra("url", Consts.PRIVATE_URL);
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
				break;
			case R.id.tv_yonghu:
				Intent intent2 = new Intent(mActivity, WebViewActivity.class);
				intent2.putExtra("url", Consts.AGREEMENT_URL);
				intent2.putExtra("title", "用户协议");
				startActivity(intent2);
				break;
			case R.id.tv_get_code:
				// Requesting a code checks only the phone format. The button is disabled before
				// the request and enabled again on error, on a rejected result, or when the
				// countdown ends.
				if (inputCheck(true, false, false, false)) {
					tvGetCode.setEnabled(false);
					getCode();
				}
				break;
			case R.id.tv_register:
				// With a picked avatar, the OSS upload runs first and its success callback calls
				// register; without one, register is called directly.
				if (inputCheck(true, true, true, true)) {
					//如果头像路径不为空，先上传头像再注册
					if (!TextUtils.isEmpty(avatarPath)) {
						ossUploadAvatar(mPhotoPath);
					}else {
						register();
					}
				}
				break;
			case R.id.flyt_avatar:
				showSelectPhotoDialog(SelectPhotoType.AVATAR);
				break;
			case R.id.tv_message_way:
				mDlgMessageWay.show();
				break;
			default:
				break;
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		RequestAccount account = new RequestAccount(mActivity);
		account.setMobilePhone(mStrPhoneNumber);
		// The password is sent as its MD5 digest from FileUtils, never as plain text.
		account.setPassword(FileUtils.MD5(mStrPwd));
		account.setVerificationCode(mStrCode);
		account.setNickName(mStrNickName);
		account.setAreaCode(messageWay.getText().toString().trim());
		// With no avatar, the head portrait is sent as an empty string and not as null; after an
		// upload it holds the OSS object key.
		if (avatarPath == null){
			avatarPath = "";
		}

		account.setHeadPortrait(avatarPath);
		account.setDeviceUUID(DataManager.getInstance().readDeviceUUID(mActivity));

		HttpUtils.postJson(Consts.REGISTER_PATH, account, new HttpUtils.ResultCallback<ResultUserInfo>() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(mActivity, "当前网络不佳");
			}

			@Override
			public void onResponse(Call call, ResultUserInfo result) {
				// On success the user info, session token and user id are saved before the RongIM
				// connect, so they are stored even if that connect fails.
				if (result.isSuccessful()) {
					//保存用户信息到本地
					UserInfo userInfo = result.getData();
					DataManager.getInstance().saveUserInfo(mActivity, userInfo);
					DataManager.getInstance().saveToken(mActivity, userInfo.getToken());
					String userId = result.getData().getUserId();
					DataManager.getInstance().saveShanLiLangUserId(RegisterActivity.this, userId);
					//拿到imToken连接融云
					rcLogin(userInfo.getImToken());
				} else {
					ResultBase.handleError(mActivity, result);
				}
			}

			@Override
			public void onFinish() {
				// onFinish dismisses the loading dialog whether the response succeeded or failed.
				mDlgSubmit.dismiss();
			}
		});
	}

	/**
	 * 融云登陆
	 */
	private void rcLogin(String imToken) {
		// The IM token from the register response is used here; the screen is left only after
		// RongIM reports a successful connection.
		RongIM.connect(imToken, new RongIMClient.ConnectCallback() {

			@Override
			public void onSuccess(String userId) {
				mDlgSubmit.dismiss();
				Intent intent = new Intent(mActivity, PaymentPwdAboutActivity.class);
				// After sign-up the user is sent straight on to set a payment password, and finish
				// removes this screen from the back stack.
				intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.SET);
				startActivity(intent);
				finish();
			}

			@Override
			public void onError(RongIMClient.ConnectionErrorCode errorCode) {
				// A token error gets its own message; any other error code is shown by its enum
				// name.
				if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
					mDlgSubmit.dismiss();
					ToastUtils.showShort(mActivity, "Token错误");
				} else {
					mDlgSubmit.dismiss();
					ToastUtils.showShort(mActivity, errorCode.toString());
				}
			}

			@Override
			public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		RequestAccount request = new RequestAccount(this);
		request.setMobilePhone(mStrPhoneNumber);
		request.setAreaCode(messageWay.getText().toString().trim());
		// Type "0" is the verification-code type used by this screen.
		request.setType("0");

		HttpUtils.postJson(Consts.SEND_VER_CODE_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(mActivity, "当前网络不佳");
				tvGetCode.setEnabled(true);
			}

			@Override
			public void onResponse(Call call, ResultBase result) {
				if (result.isSuccessful()) {
					// The countdown starts only after the server accepts the request; the button
					// stays disabled until its onFinish.
					mTimer.start();
				} else {
					tvGetCode.setEnabled(true);
					ResultBase.handleError(mActivity, result);
				}
			}

			// Nothing to do here, because the success and error paths have already set the button
			// state.
			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Counts down from 60000 ms in 1000 ms steps. For example a tick with 59400 ms left shows
	 * "59s" because integer division drops the remainder.
	 */
	private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished != 0)
				tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
		}

		@Override
		public void onFinish() {
			// Enables the button again and restores its label once the full minute is over.
			tvGetCode.setEnabled(true);
			tvGetCode.setText("发送验证码");
		}
	};
	/**
	 * Holds the area row offered in the dialog; it starts as +886 because messageWay is expected
	 * to show +86 first.
	 */
	private String[] areaInfo = new String[]{"台湾", "+886"};
	private BottomMessageDialog mDlgMessageWay;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from writing to tvGetCode after the activity is destroyed.
		mTimer.cancel();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks return early, so a previously chosen avatar stays selected.
		if (resultCode != RESULT_OK)
			return;

		//选取头像照片的返回结果
		if (requestCode == REQUEST_SELECT_PHOTO) {
			// mPhotoPath is set by the base photo-selection activity; keeping it in avatarPath
			// marks that an avatar upload is needed on register.
			avatarPath = mPhotoPath;
			Glide.with(this).load(mPhotoPath).into(rivAvatar);
		}
	}

	/**
	 * 上传头像至阿里OSS
	 */
	private void ossUploadAvatar(final String filePath) {
		OSS oss = AppManager.getInstance().getOssObject(this);

		// The object key is the current time in milliseconds, so two uploads in the same
		// millisecond would get the same key.
		final String ossAvatarPath = String.valueOf(System.currentTimeMillis());

		PutObjectRequest put = new PutObjectRequest(Consts.OSS_BUCKET_NAME, ossAvatarPath, filePath);
		mDlgSubmit.show();

		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				// The local file path is replaced by the uploaded object key, which register then
				// sends as the head portrait.
				avatarPath = ossAvatarPath;
				//注册
				register();
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				ToastUtils.showShort(mActivity, "头像上传失败");
				// On upload failure registration does not go ahead, and the dialog is dismissed so
				// the user can try again.
				mDlgSubmit.dismiss();
			}
		});
	}

	/**
	 * Applies the area toggle to the dialog's text views: message 0 offers Taiwan +886 and shows
	 * +86; any other value offers mainland China +86 and shows +886.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				TextView tv1 = (TextView) mDlgMessageWay.findViewById(R.id.tv_area);
				TextView tv2 = (TextView) mDlgMessageWay.findViewById(R.id.tv_number);

				tv1.setText("台湾");
				tv2.setText("+886");
				messageWay.setText("+86");
			} else {
				TextView tv1 = (TextView) mDlgMessageWay.findViewById(R.id.tv_area);
				TextView tv2 = (TextView) mDlgMessageWay.findViewById(R.id.tv_number);

				tv1.setText("中国大陆");
				tv2.setText("+86");
				messageWay.setText("+886");
			}
		}
	};

}
