package com.belvarex.wwtrackerem.app.uicontrollers.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.WWEMEditTextWatcher;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUserSync;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Authenticate;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.CPFBaseBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Email;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SignUp;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncUserInfo;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.AuthenticateResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.BeforeExpiration;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.CheckCPF;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ReminderResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UseInfoResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UserLoginBean;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.Wellcome20Activity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.UpdateWeight;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting.AsyncSettingInfo;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginFirst extends BaseActivity {

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because Android throws when a receiver that was never registered is unregistered.
	 */
	private ReceiveBroadCast receiveBroadCast;

	@ViewInject(R.id.inputMail)
	EditText inputMail;
	@ViewInject(R.id.inputPass)
	EditText inputPass;

	@ViewInject(R.id.cpfEd)
	EditText cpfEd;

	@ViewInject(R.id.loginBtn)
	Button loginBtn;
	@ViewInject(R.id.imgGo)
	Button imgGo;

	@ViewInject(R.id.forgotMail)
	TextView forgotMail;
	@ViewInject(R.id.forgotPass)
	TextView forgotPass;

	@ViewInject(R.id.activity_login_tvNewMember)
	TextView tvNewMember;

	@ViewInject(R.id.activity_login_tvIama)
	TextView tvIama;

	@ViewInject(R.id.registered_member_tvIama)
	TextView registered_member_tvIama;
	@ViewInject(R.id.registered_member_tvRegisteredMember)
	TextView tvRegisteredMember;

	/**
	 * Filled on checkCPFonServer's worker thread from the server's CPF lookup and handed to
	 * ActivationCode under the "signUp" extra, either directly or after the recognition dialog.
	 */
	private SignUp signUp = new SignUp();

	/**
	 * E-mail of the last login attempt, set on the authenticate thread whether the attempt
	 * succeeds or fails. handler case 1 compares it with the stored e-mail to decide whether to
	 * wipe the previous user's data, and the ActivationCode screens receive it as "email".
	 */
	private String email_class = null;
	/**
	 * True when the stored remember-e-mail setting equals 1, or when the intent carries
	 * "activationCode"; initUI then prefills the e-mail field instead of clearing it.
	 */
	private boolean isRememberEmailAddress = false;
	/**
	 * Set when the launch intent has "verifytoken". Together with a false activationCodeFlag it
	 * makes initUI check the stored token at once instead of waiting for the login button.
	 */
	private boolean flagVerifyToken = false;
	/**
	 * Request code 13, used for every startActivityForResult call in this screen. The same value
	 * also serves as the marker stored in afterUploadEndUser.
	 */
	private final int after = 13;
	/**
	 * Equals after (13) only between the "maintain weight" choice in verifyHandler case 1 and the
	 * next arg1 1 reply. While it holds 13, that case skips rewriting local data, re-checks only
	 * the EndUser row, and resets the field to 0.
	 */
	private int afterUploadEndUser = 0;

	/**
	 * arg1 value 119, posted by the token check when the stored expiration date has passed;
	 * verifyHandler then offers to enter a new activation code.
	 */
	private final int showExpired = 119;
	private final int go2ReminderSetting = 120;

	/**
	 * Copied from the authenticate response's beforeExpiration. gotoNextPage treats 0 or below as
	 * no warning, uses the one-week text for 1 and the two-week text for 2, and shows the warning
	 * with an empty message for any other positive value.
	 */
	private int willExpire = 0;
	/**
	 * Set by userInfoHandler case 10001 when arg2 is not 1. The sync in verifyHandler case 20003
	 * then posts 20005 instead of go2Activity, and case 20005 clears the field again.
	 */
	private boolean goSwitch = false;

	/**
	 * True only when the intent has "activationCode" and Constants.TMP_PSW is not empty. initUI
	 * then re-authenticates with Constants.TMP_EMAIL and TMP_PSW, and clears the flag once the
	 * thread has started.
	 */
	private boolean activationCodeFlag = false;
    /**
     * Set by the "splash" extra; initUI then fills both input fields from the stored e-mail and
     * password.
     */
    private boolean splash = false;

    //Mensagem na tela de login.
	private String urlMensagem = "";
	/**
	 * Text of the back-end notice. verificaMensagemBackend fills it, and the go2Activity dialog
	 * shows it, with urlMensagem as the link target.
	 */
	private String mensagem = "";
	/**
	 * Read by verifyHandler's go2Activity case. When true, the notice dialog is shown once and the
	 * flag is cleared before navigating, so a repeated go2Activity navigates directly.
	 */
	private boolean exibirMensagem = false;
	/**
	 * Holds the go2Activity message while the notice dialog is open.
	 */
	private Message tempMessage = null;

	/**
	 * arg1 codes shared by the handlers. The switch statements also use the literals 10001, 20003,
	 * 20004 and 20005, so these constants and those literals must keep the same values.
	 */
	private final int goToUserInfo = 10001;
	/**
	 * Position chosen in the "new goal or maintain weight" dialogs. All of those dialogs share it
	 * and none resets it, so each dialog preselects the previous choice; it starts at 0, the
	 * new-goal item.
	 */
	private int index = 0;
	private final int go2Activity = 20002;
	private final int go2Sync = 20003;
	private final int syncError = 20004;
	private final int go2SwitchActivity = 20005;
	private final int showMessage = 30001;

	/**
	 * Chooses the branch taken in gotoNextPage, and whether persistData adds a Weights row when
	 * rows already exist.
	 */
	private boolean changeUser = true;

	/**
	 * Sets the launch flags from the intent before calling initUI, because initUI reads
	 * flagVerifyToken, activationCodeFlag, splash and isRememberEmailAddress to decide what to
	 * prefill and whether to start an automatic login. wwemWebservice is assigned before initUI
	 * for the same reason, since the threads initUI starts call it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_first_20);
		afterUploadEndUser = 0;
		CustomAppUtils.switchLanguage(this);
		activationCodeFlag = false;
		splash= false;
		// Only a stored value of 1 counts as remembering the e-mail; any other value leaves the
		// field empty unless the activation-code or splash cases below set it.
		isRememberEmailAddress = CommonSettingProvider.PersonalInfo
				.getRememberEmail(this) == 1 ? true : false;

		if (getIntent().hasExtra("verifytoken")) {
			flagVerifyToken = true;

		}
		// Returning from an activation code forces the remembered e-mail on. The automatic login,
		// however, needs the password that an earlier loginBtn call kept in Constants.TMP_PSW;
		// when that is empty the flag is dropped and the user must press login.
		if (getIntent().hasExtra("activationCode")) {
			isRememberEmailAddress = true;
			activationCodeFlag = true;
			if(StringUtils.isEmpty(Constants.TMP_PSW)){
				activationCodeFlag = false;
			}
		}

        if (getIntent().hasExtra("splash")) {
            splash = true;
        }
		wwemWebservice = WWEMWebservice.getInstance(this);
		this.initDB1();

		this.initUI();

		// Any broadcast with action CLOSE_BRIEF finishes this screen, as ReceiveBroadCast shows.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CLOSE_BRIEF");
		registerReceiver(receiveBroadCast, intentFilter);

	}

	/**
	 * Binds the views and prefills the fields, then may start one of two automatic logins. The
	 * stored-token check runs when flagVerifyToken is set and activationCodeFlag is not; otherwise
	 * the re-authentication runs when activationCodeFlag is set. Both perform their network calls
	 * on new threads and report back through verifyHandler or handler.
	 */
	@Override
	protected void initUI() {

		ViewUtils.inject(this);
		if (isRememberEmailAddress) {// 如果设置了记住邮箱地址，就直接让EditText显示
			inputMail.setText(CommonSettingProvider.PersonalInfo.getEmail(this));
		} else {
			inputMail.setText("");
		}

		// Formats the CPF as it is typed, using the split index and separator from CustomAppUtils.
		// validateCPF later requires 12 characters of which 11 are digits, so the field is
		// expected to hold one non-digit character.
		cpfEd.addTextChangedListener(new WWEMEditTextWatcher(CustomAppUtils.CPF_SPLITE_INDEX, CustomAppUtils.CPF_SPLITE_STR));

        // The splash case runs after the remember-e-mail step and overrides it with both stored
        // credentials.
        if (splash) {
            inputMail.setText(CommonSettingProvider.PersonalInfo.getEmail(this));
            inputPass.setText(CommonSettingProvider.PersonalInfo.getPassword(this));
        }

		CustomAppUtils.DatePickerDialogManager.updateCalendar(Calendar
				.getInstance());

		if (flagVerifyToken && !activationCodeFlag) {
			// A placeholder, so the password field does not look empty while the stored token is
			// checked. verifyHandler case 2 clears it if the check fails.
			inputPass.setText("............");
			beginLoading();
			// Runs verifyToken and, if that succeeds, getUserInfo on a worker thread. Every
			// profile field is copied into PersonalInfo before the message is posted, so the
			// handler cases read preferences that are already up to date.
			Runnable verifyTokenRunnable = new Runnable() {

				@Override
				public void run() {
					LogUtils.e(" wwemWebservice.verifyToken()");
					ResultEntity resultEntity = wwemWebservice.verifyToken();
					Message message = new Message();
					if (resultEntity.isSuccess()) {
						// 10001 is the default outcome. The checks below may replace it with
						// go2Activity or showExpired, and whichever assignment runs last decides
						// which case verifyHandler takes.
						message.arg1 = 10001;
						resultEntity = wwemWebservice.getUserInfo();

						if (resultEntity.isSuccess()) {
							UserLoginBean bean = (UserLoginBean) resultEntity
									.getResponseObject("GET_RESPONSE_OBJ_KEY");
							CommonSettingProvider.PersonalInfo.setCPF(
									LoginFirst.this,
									bean.getUserInfo().getCpf());
							CommonSettingProvider.PersonalInfo.setEmail(
									LoginFirst.this,
									bean.getUserInfo().getEmail());
							CommonSettingProvider.PersonalInfo.setBirthday(
									LoginFirst.this,
									bean.getUserInfo().getBirthday());
							// Gender, daily points, weekly points and mode go through
							// Integer.parseInt, so the server must send them as numeric strings.
							CommonSettingProvider.PersonalInfo.setGender(
									LoginFirst.this, Integer.parseInt(bean
											.getUserInfo().getGender()));
							CommonSettingProvider.PersonalInfo.setWeight(
									LoginFirst.this, bean.getUserInfo()
											.getWeight() + "");
							// The server height is divided by 100 before it is stored, e.g. "170"
							// becomes "1.7". The password-login path in handler stores a rounded
							// whole number instead.
							CommonSettingProvider.PersonalInfo.setHeight(
									LoginFirst.this,
									(Float.parseFloat(bean.getUserInfo()
											.getHeight()) / 100) + "");
							CommonSettingProvider.PersonalInfo.setGoalWeight(
									LoginFirst.this, bean.getUserInfo()
											.getGoalWeight());
							CommonSettingProvider.PersonalInfo.setDPT(
									LoginFirst.this, Integer.parseInt(bean
											.getUserInfo().getDailyPoint()));
							CommonSettingProvider.PersonalInfo.setWeeklyPoint(
									LoginFirst.this, Integer.parseInt(bean
											.getUserInfo().getWeeklyPoint()));
							CommonSettingProvider.PersonalInfo.setFirstName(
									LoginFirst.this,
									bean.getUserInfo().getFirstName());
							CommonSettingProvider.PersonalInfo.setLastName(
									LoginFirst.this,
									bean.getUserInfo().getLastName());
							CommonSettingProvider.PersonalInfo.setStateId(
									LoginFirst.this,
									bean.getUserInfo().getStateId());
							CommonSettingProvider.PersonalInfo.setCityId(
									LoginFirst.this,
									bean.getUserInfo().getCityId());
							CommonSettingProvider.PersonalInfo
									.setNeighborhood(LoginFirst.this, bean
											.getUserInfo().getNeighborhood());
							CommonSettingProvider.PersonalInfo.setZipCode(
									LoginFirst.this,
									bean.getUserInfo().getZipCode());
							CommonSettingProvider.PersonalInfo
									.setExpirationDate(LoginFirst.this, bean
											.getUserInfo().getExpirationDate());
							CommonSettingProvider.PersonalInfo
									.setLastSwitchMode(LoginFirst.this, Integer
											.parseInt(bean.getUserInfo()
													.getMode()));

							CommonSettingProvider.PersonalInfo
									.setGettingStartFinishDate(LoginFirst.this,
											bean.getUserInfo()
													.getGettingStartFinishDate());
							CommonSettingProvider.PersonalInfo
									.setFirstSimpleStartDate(LoginFirst.this,
											bean.getUserInfo()
													.getFirstSimpleStartDate());
							CommonSettingProvider.PersonalInfo.setMaintance(
									LoginFirst.this, bean.getUserInfo()
											.getMaintance());
							CommonSettingProvider.PersonalInfo
									.setFirstLostWeight(LoginFirst.this, bean
											.getUserInfo().getWeight());
							CommonSettingProvider.PersonalInfo
									.setFirstLostWeightWeekDate(
											LoginFirst.this,
											bean.getUserInfo().getWeekDate());
							CommonSettingProvider.PersonalInfo
									.setDateOfWeekDate(LoginFirst.this, bean
											.getUserInfo().getDateOfWeekDate());

							CommonSettingProvider.PersonalInfo
									.setPointPriority(LoginFirst.this, bean
											.getUserInfo().getPointPriority());
							CommonSettingProvider.PersonalInfo
									.setShowOnlyPowerFood(LoginFirst.this, bean
											.getUserInfo()
											.getShowOnlyPowerFood());
							CommonSettingProvider.PersonalInfo
									.setRememberEmail(LoginFirst.this, bean
											.getUserInfo().getRememberEmail());
							CommonSettingProvider.PersonalInfo
									.setRememberLastScreen(LoginFirst.this,
											bean.getUserInfo()
													.getRememberLastScreen());
							CommonSettingProvider.PersonalInfo
									.setLanguage(LoginFirst.this, bean
											.getUserInfo().getLanguage());
							CommonSettingProvider.PersonalInfo
									.setMeetingDay(LoginFirst.this, bean
											.getUserInfo()
											.getMeetingDayOfWeek());

							CommonSettingProvider.PersonalInfo
									.setExpressReason(LoginFirst.this, bean
											.getUserInfo().getExpressReason());

							CommonSettingProvider.PersonalInfo.setIsNursing(
									LoginFirst.this,
									1 == bean.getUserInfo().getNursing());
							CommonSettingProvider.PersonalInfo.setIsFullTime(
									LoginFirst.this,
									1 == bean.getUserInfo()
											.getOnlyBreastMilk());

							CommonSettingProvider.PersonalInfo
									.setChangeFitPoints(LoginFirst.this, bean
											.getUserInfo().getChange_fit_points());

							CommonSettingProvider.PersonalInfo
									.setOrderActive(LoginFirst.this, bean
											.getUserInfo().getOrderActive());

							// A positive fit-points goal is stored. A null or non-positive goal
							// instead forces switch mode NONE and the go2Activity outcome, which
							// with mode NONE opens Wellcome20Activity.
							if (bean.getUserInfo().getFit_points_goal() != null &&
									bean.getUserInfo().getFit_points_goal() > 0){
								CommonSettingProvider.PersonalInfo
										.setFitPointsGoal(LoginFirst.this, bean
												.getUserInfo().getFit_points_goal());

							} else {
								CommonSettingProvider.PersonalInfo.setLastSwitchMode(LoginFirst.this, Constants.Switcher.NONE.getValue());
								message.arg1 = go2Activity;
							}

							// tracking day negativo é gravado como 0
							int trackingDay = bean.getUserInfo().getTrackDay();

							if (trackingDay < 0) {
								CommonSettingProvider.PersonalInfo
										.setTrackDay(LoginFirst.this, 0);
							} else {
								CommonSettingProvider.PersonalInfo
										.setTrackDay(LoginFirst.this, bean
												.getUserInfo().getTrackDay());
							}


							//Consulta mensagem do backend
							verificaMensagemBackend(bean.getUserInfo().getEmail(), bean.getUserInfo().getCpf());

						}

						int expire = 100;
                        Date today = new Date();
                        Long expDate = CommonSettingProvider.PersonalInfo
                                .getExpirationDate(LoginFirst.this);

                        // 如果没有得到有效的过期日期，直接给 expire 赋正数，就可以进行后面的判断
                        if (null != expDate && expDate > 0) {
                            Date expireDate = new Date(CommonSettingProvider.PersonalInfo
                                    .getExpirationDate(LoginFirst.this));
                            expire = CustomAppUtils.daysFromToday(expireDate, false);
                        }


						// These checks run even when getUserInfo failed, using whatever
						// PersonalInfo already held. An unfinished getting-started step (date 0)
						// sends the user to the welcome flow with mode NONE.
						if (CommonSettingProvider.PersonalInfo.getGettingStartFinishDate(LoginFirst.this) == 0) {
							CommonSettingProvider.PersonalInfo.setLastSwitchMode(LoginFirst.this, Constants.Switcher.NONE.getValue());
							message.arg1 = go2Activity;
						}

						// Checked last, so an expired account overrides both go2Activity and the
						// default 10001.
						if (expire < 0) {
							message.arg1 = showExpired;
						}
						verifyHandler.sendMessage(message);
						
					} else {
						// arg1 2 reaches verifyHandler case 2. arg2 is 3 when the error text
						// contains the network-unavailable message, which shows the network alert;
						// any other error gives arg2 2 and the session-expired alert.
						message.arg1 = 2;
						ErrorBean errorBean = resultEntity.errorBean;
						if (StringUtils.contains(errorBean.getError().message,
								"A rede não está disponível")) {
							message.arg2 = 3;
						} else {
							message.arg2 = 2;
						}
						verifyHandler.sendMessage(message);
					}
				}
			};
			new Thread(verifyTokenRunnable).start();
		} else if (activationCodeFlag) {
			beginLoading();

			Runnable verifyTokenRunnable = new Runnable() {

				@Override
				public void run() {
					Authenticate anthenticate = new Authenticate();
					anthenticate.setDeviceId(CustomAppUtils.deviceID(LoginFirst.this));
					anthenticate.setDeviceOS(CustomAppUtils.deviceOS(LoginFirst.this));
					anthenticate.setDeviceType(CustomAppUtils.deviceType());
					anthenticate.setEmail(Constants.TMP_EMAIL);
					anthenticate.setPassword(Constants.TMP_PSW);

					ResultEntity resultEntity = wwemWebservice
							.authenticate(anthenticate);
					if (resultEntity.isSuccess()) {
						BeforeExpiration bean = (BeforeExpiration) resultEntity
								.getResponseObject("GET_RESPONSE_OBJ_KEY");
						CommonSettingProvider.MainSet.setToken(LoginFirst.this,
								bean.getToken());

						Message message = new Message();
						message.arg1 = 1;

						verificaMensagemBackend(Constants.TMP_EMAIL, "");

						willExpire = bean.beforeExpiration;

						handler.sendMessage(message);


					} else {
						ErrorBean errorBean = resultEntity.errorBean;
						sendErrorMessage(handler, errorBean);
					}
				}
			};

			new Thread(verifyTokenRunnable).start();
			// Cleared on the UI thread right after the thread starts, so a later initUI call would
			// not repeat the automatic login.
			activationCodeFlag = false;
		}

	}

    /**
     * Asks the back end for a notice tied to the e-mail and CPF and, when one exists, keeps it
     * both in the fields and in MainSet. It makes a network call and is called only from worker
     * threads here. hj is moved to local midnight of today, and setLastCheckedMessage records that
     * midnight on success, so every check on the same day stores the same value.
     */
    private void verificaMensagemBackend(String email, String cpf){
        // Captura mensagem do back-end
        Date hj = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(hj);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        hj.setTime(cal.getTimeInMillis());
        Date lastCheckedMessage = CommonSettingProvider.MainSet.getLastCheckedMessage(this);

        if (lastCheckedMessage != null && hj.getTime() <= lastCheckedMessage.getTime()) {
        }

            Email pEmail = new Email();
            pEmail.setEmail(email);
			pEmail.setCpf(cpf);

            Map<String, Object> backEndResult = wwemWebservice.checkBackEndMessage(pEmail);

            Boolean result = (Boolean) backEndResult.get("success");

            if (result){
                // Atualiza data da ultima verificacao
                    CommonSettingProvider.MainSet.setLastCheckedMessage(this, hj);

                // An absent or empty "mensagem" ends the method with only the check date updated.
                // Otherwise the text, the "urlLink" value and the display flag are stored in the
                // fields and in MainSet.
                if (backEndResult.get("mensagem") == null || (backEndResult.get("mensagem").toString().isEmpty())){
                        return;
                } else {
                    mensagem = backEndResult.get("mensagem").toString();
                    urlMensagem = backEndResult.get("urlLink").toString();

                    CommonSettingProvider.MainSet.setExibeMensagem(this, true);
                    CommonSettingProvider.MainSet.setUrlMensagem(this, urlMensagem);
                    CommonSettingProvider.MainSet.setMensagem(this, mensagem);
                }
            }
    }

	/**
	 * Both forgot screens use request code after. onActivityResult reacts to their result codes 30
	 * and 17, not to the request code.
	 */
	@OnClick(R.id.forgotPass)
	public void forgotPass(View v) {

		Intent goIntent = new Intent(this, ForgotYourPassword.class);
		startActivityForResult(goIntent, after);
	}

	@OnClick(R.id.forgotMail)
	public void forgotMail(View v) {

		Intent goIntent = new Intent(this, ForgotYourMail.class);
		startActivityForResult(goIntent, after);
	}

	/**
	 * Validates the input on the UI thread, then authenticates on a worker thread. The checks stop
	 * at the first failure: both fields must be non-empty after trimming, the e-mail must pass
	 * CustomAppUtils.validateEmail, and the password must be 6 to 20 characters long inclusive, so
	 * a 5- or 21-character password is rejected. On success the token is stored and handler gets
	 * arg1 1; on failure the ErrorBean goes to handler through sendErrorMessage.
	 */
	@OnClick(R.id.loginBtn)
	public void loginBtn(View v) {

		final String email = UIUtil.getEditTextSafe(inputMail).trim();
		final String pwd = UIUtil.getEditTextSafe(inputPass).trim();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
			UIUtil.alert(this, getString(R.string.email_or_pwd_not_empty));

			return;
		}

		if (!CustomAppUtils.validateEmail(email)) {
			UIUtil.alert(this, getString(R.string.email_not_correct));
			return;
		}

		if (pwd.length() < 6 || pwd.length() > 20) {
			UIUtil.alert(this, getString(R.string.password_not_correct));
			return;
		}

		beginLoading();
		
		// Kept in static fields so the activation-code return path in initUI can authenticate
		// again without asking for the password.
		Constants.TMP_EMAIL=email;
		Constants.TMP_PSW=pwd;
		
		Runnable authenticateRunnable = new Runnable() {

			@Override
			public void run() {

				Authenticate authenticate = new Authenticate();
				authenticate.setDeviceId(CustomAppUtils.deviceID(LoginFirst.this));
				authenticate.setDeviceOS(CustomAppUtils.deviceOS(LoginFirst.this));
				authenticate.setDeviceType(CustomAppUtils.deviceType());
				authenticate.setEmail(email);
				authenticate.setPassword(pwd);

				ResultEntity resultEntity = wwemWebservice.authenticate(authenticate);
				// Set before the success test, so email_class also records a failed attempt;
				// handler's error dialogs pass it to ActivationCode.
				email_class = email;
				if (resultEntity.isSuccess()) {
					BeforeExpiration bean = (BeforeExpiration) resultEntity
							.getResponseObject("GET_RESPONSE_OBJ_KEY");
					CommonSettingProvider.MainSet.setToken(LoginFirst.this,
							bean.getToken());

					Message message = new Message();
					message.arg1 = 1;

					verificaMensagemBackend(email, "");

					// willExpire is written on this thread before the message is posted, so
					// handler case 1 and the later gotoNextPage call see the new value.
					willExpire = bean.beforeExpiration;
					
					handler.sendMessage(message);

				} else {
					ErrorBean errorBean = resultEntity.errorBean;
					sendErrorMessage(handler, errorBean);
				}

			}

		};

		new Thread(authenticateRunnable).start();
	}

	/**
	 * Finishes the activity when another screen broadcasts CLOSE_BRIEF, whatever extras the intent
	 * carries.
	 */
	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("data");
			LoginFirst.this.finish();
		}
	}

	/**
	 * Created on the UI thread with the no-argument Handler constructor, so messages posted from
	 * worker threads are handled on the main looper, where dialogs and navigation are allowed.
	 * arg1 selects the step: 10001 starts the user-info upload, 1 applies its reply, 20003 runs
	 * the weight and point sync, 20002 and 20005 navigate, 2 and 20004 show errors, and 119
	 * handles expiry.
	 */
	private Handler verifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {

			case go2Activity: {
				// The notice dialog replaces the navigation below. Both of its buttons repeat the
				// same switch, and the positive button first opens urlMensagem in the browser.
				if (exibirMensagem) {
					exibirMensagem = false;
					LoginFirst.this.endLoading();

					tempMessage = msg;
					AlertDialog alertDialog =
					new AlertDialog.Builder(LoginFirst.this)
					.setTitle("AVISO")
					.setMessage(mensagem)
					.setCancelable(false)
					.setPositiveButton(
							"SAIBA MAIS",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										dialog.dismiss();

										// join blocks the UI thread until DepoisExibirMensagem has
										// called startActivity, so the browser is requested before
										// this screen navigates away and finishes.
										Thread t = new Thread(new DepoisExibirMensagem());
										t.start();
										t.join();

										switch (CommonSettingProvider.PersonalInfo.getLastSwitchMode(LoginFirst.this)) {
										case NONE:
											endLoading();
											loadNextForResult(Wellcome20Activity.class, after);
											LoginFirst.this.finish();
											return;
										case SIMPLE:
											TrackerMainPage.mContent = null;
										case TRACKER:
											TrackerMainPage.mContent = null;
											loadNextForResult(TrackerMainPage.class, after);
											LoginFirst.this.finish();
											return;
										}

										loadNextForResult(Wellcome20Activity.class, after);
										LoginFirst.this.finish();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).setNegativeButton("CONTINUAR",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								    try {
                                        dialog.dismiss();
										switch (CommonSettingProvider.PersonalInfo.getLastSwitchMode(LoginFirst.this)) {
											case NONE:
												endLoading();
												loadNextForResult(Wellcome20Activity.class, after);
												LoginFirst.this.finish();
												return;
											case SIMPLE:
												TrackerMainPage.mContent = null;
											case TRACKER:
												TrackerMainPage.mContent = null;
												loadNextForResult(TrackerMainPage.class, after);
												LoginFirst.this.finish();
												return;
										}
                                        loadNextForResult(Wellcome20Activity.class, after);
                                        LoginFirst.this.finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
								}
							}).create();
					alertDialog.show();
					break;
				}

				// Routes by the stored switch mode. NONE opens Wellcome20Activity. SIMPLE has no
				// break and falls into TRACKER, so both clear TrackerMainPage.mContent and open
				// TrackerMainPage. Any other mode reaches the Wellcome20Activity call after the
				// switch.
				switch (CommonSettingProvider.PersonalInfo.getLastSwitchMode(LoginFirst.this)) {
				case NONE:
					endLoading();
					loadNextForResult(Wellcome20Activity.class, after);
					LoginFirst.this.finish();
					return;
				case SIMPLE:
					TrackerMainPage.mContent = null;
				case TRACKER:
					TrackerMainPage.mContent = null;
					loadNextForResult(TrackerMainPage.class, after);
					LoginFirst.this.finish();
					return;
				}

				loadNextForResult(Wellcome20Activity.class, after);
				LoginFirst.this.finish();
			}
				break;

			// Runs the weight and point sync. Without connectivity it skips the sync and posts
			// go2Activity to this handler. Otherwise WeightAndPointSync.doSync runs on a worker
			// thread, which posts go2SwitchActivity or go2Activity on success and syncError on any
			// exception.
			case 20003:
				LoginFirst.this.endLoading();
				if (!CustomAppUtils.hasConnectivity(LoginFirst.this)) {

					msg = new Message();
					msg.arg1 = go2Activity;
					sendMessage(msg);
					return;
				}
				beginLoading();
				new Thread(new Runnable() {
					@Override
					public void run() {

						Message m = new Message();
						WeightAndPointSync was = new WeightAndPointSync(
								LoginFirst.this, dbUtilsForFood, wwemWebservice);
						try {

							was.doSync();

							if (goSwitch) {
								m.arg1 = go2SwitchActivity;
							} else {
								m.arg1 = go2Activity;
							}

							sendMessage(m);

						} catch (DbException e) {
							m.arg1 = syncError;
							// After a database error, the connection is reopened with initDB1 if
							// it is closed, so the next screen gets a usable dbUtilsForFood.
							if (!dbUtilsForFood.getDatabase().isOpen()) {
								initDB1();
							}
							sendMessage(m);
							e.printStackTrace();

						} catch (IllegalAccessException e) {
							m.arg1 = syncError;
							sendMessage(m);
							e.printStackTrace();

						} catch (InvocationTargetException e) {
							m.arg1 = syncError;
							sendMessage(m);
							e.printStackTrace();

						} catch (Exception e) {
							m.arg1 = syncError;
							sendMessage(m);
							e.printStackTrace();

						}

					}

				}).start();
				break;

			// Reached after a sync that followed userInfoHandler case 10001 with arg2 other than
			// 1. It opens the welcome flow and resets goSwitch.
			case 20005: {
				loadNextForResult(Wellcome20Activity.class, after);
				goSwitch = false;
				LoginFirst.this.finish();
			}
				break;

			// Every sync exception ends here with the same network-unavailable alert, whatever its
			// cause.
			case 20004:

				LoginFirst.this.endLoading();
				UIUtil.alert(LoginFirst.this, "A rede não está disponível");
				break;

			// Posted by the token check when the expiration date has passed. The first listener
			// clears the placeholder password so the user can log in by hand. The second opens
			// ActivationCode with checkNewActivation 1 and the stored e-mail and first name, then
			// finishes this screen.
			case showExpired:
				LoginFirst.this.endLoading();

				UIUtil.confirmYesNo(LoginFirst.this, getString(R.string.errorMessageAfter9LoginAttemptsHeader),
						getString(R.string.your_activation_code_expired),
						getString(R.string.ok),
						getString(R.string.enter_ac),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								inputPass.setText("");
								dialog.dismiss();
							}
						}
				, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadNextForResult(
										ActivationCode.class, after,
										new String[]{"checkNewActivation", "1"},
										new String[]{"email", CommonSettingProvider.PersonalInfo.getEmail(LoginFirst.this)},
										new String[]{"firstName", CommonSettingProvider.PersonalInfo.getFirstName(LoginFirst.this)});
								dialog.dismiss();
								LoginFirst.this.finish();

							}
						}
						);
				break;

			// Applies the reply from AfterVerifySyncUserInfo. Normally it rewrites the local
			// EndUser row and sync rows from the server's SyncUserInfo, then either asks the goal
			// question or posts 20003. When afterUploadEndUser equals after, the reply follows the
			// user's "maintain" choice, and only the question is re-checked.
			case 1: {

				endLoading();

				if (afterUploadEndUser == after) {
					afterUploadEndUser = 0;
					// The maintain choice has just set this row's asked flag to 1, so this branch
					// normally posts 20003; the dialog only appears if the row still holds 0.
					EndUser endUser1 = CustomAppUtils.getEndUser(dbUtilsForFood);

					if (endUser1.getAsked_select_weight_mode() == 0) {
						final String[] items = {
								getString(R.string.set_new_goal),
								getString(R.string.maintain_your_current_weight) };

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								LoginFirst.this)

								.setTitle(
										getString(R.string.you_must_choose_maintance_or_new_goal_weight));
						alertDialog.setCancelable(false);

						alertDialog.setSingleChoiceItems(items, index,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										index = which;
									}
								})
								.setNegativeButton(
										R.string.ok,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												// Choice 0 (set a new goal) leaves the sync chain
												// and opens UpdateWeight with target pointTracker,
												// then finishes this screen.
												if (index == 0) {

													dialog.dismiss();
													final String[][] setting = { { "target", "pointTracker" } };
													loadNext(UpdateWeight.class,
															setting);
													LoginFirst.this.finish();

												} else if (index == 1) {
													try {
														EndUserSync endUserSync = dbUtilsForFood
																.findFirst(Selector
																		.from(EndUserSync.class)
																		.where("key",
																				"=",
																				Constants.userInfoSyncKey
																						.get(3)));
														endUserSync
																.setLast_modified_date(new Date()
																		.getTime());
														dbUtilsForFood
																.update(endUserSync);

														EndUser endUser = dbUtilsForFood
																.findFirst(Selector
																		.from(EndUser.class));
														endUser.setAsked_select_weight_mode(1);
														dbUtilsForFood
																.update(endUser);

														dialog.dismiss();

														Thread account_runnable = new Thread(
																new AfterVerifySyncUserInfo());
														account_runnable.start();
														LoginFirst.this
																.beginLoading();

													} catch (DbException e) {
														e.printStackTrace();
													}
												}

											}
										}).create();

							alertDialog.show();

						} else {
							Message m = new Message();
							m.arg1 = 20003;
							sendMessage(m);
						}

						break;
 
				}

				// The response is read from the "serial" bundle entry that AfterVerifySyncUserInfo
				// put there on success.
				UseInfoResponse user = (UseInfoResponse) msg.getData().get(
						"serial");
				SyncUserInfo temp = user.getUser();

				try {
					// All sync rows are deleted and then rebuilt below from the server timestamps.
					// The EndUser row is given id 1, so saveOrUpdate replaces the single local
					// row, or creates it when findFirst returned none.
					dbUtilsForFood.deleteAll(EndUserSync.class);

					EndUser endUser = dbUtilsForFood.findFirst(Selector
							.from(EndUser.class));
					if (null==endUser){
						endUser = new EndUser();
					}
					endUser.setId((long) 1);
					endUser.setAsked_select_weight_mode(temp.askedSelectWeightMode);
					endUser.setCommon_DPT(temp.getDpt());
					endUser.setGoal_weight(temp.getGoalWeight());
					endUser.setIs_maintain(temp.getMaintance());
					endUser.setTrack_mode(temp.getMode());
					endUser.setFit_points_goal(temp.getFit_points_goal());
					endUser.setChange_fit_points(temp.getChange_fit_points());
					endUser.setOrder_active(temp.getOrderActive());

					dbUtilsForFood.saveOrUpdate(endUser);

					CommonSettingProvider.PersonalInfo.setGoalWeight(
							LoginFirst.this.getApplication(),
							temp.getGoalWeight() + "");
					CommonSettingProvider.PersonalInfo.setMaintance(
							LoginFirst.this.getApplication(),
							temp.getMaintance());

					CommonSettingProvider.PersonalInfo.setChangeFitPoints(LoginFirst.this.getApplication(), temp.getChange_fit_points());

					CommonSettingProvider.PersonalInfo.setOrderActive(LoginFirst.this.getApplication(), temp.getOrderActive());

					// A null or zero fit-points goal forces switch mode NONE whatever mode the
					// server sent, which makes later routing open Wellcome20Activity.
					if (endUser.getFit_points_goal() == null || endUser.getFit_points_goal() == 0){
						CommonSettingProvider.PersonalInfo.setLastSwitchMode(LoginFirst.this.getApplication(), Constants.Switcher.NONE.getValue());
					} else {
						CommonSettingProvider.PersonalInfo.setLastSwitchMode(LoginFirst.this.getApplication(), temp.getMode());
					}

					CommonSettingProvider.PersonalInfo.setDPT(
							LoginFirst.this.getApplication(), temp.getDpt());

					// Saves one EndUserSync row per key in Constants.userInfoSyncKey, in list
					// order. Indexes 0 to 4 take the maintenance, DPT, goal weight,
					// asked-select-weight-mode and mode timestamps; a key beyond index 4 would be
					// saved without a timestamp. This order is why the dialogs look up index 3.
					for (int i = 0; i < Constants.userInfoSyncKey.size(); i++) {
						EndUserSync entity1 = new EndUserSync();
						entity1.setKey(Constants.userInfoSyncKey.get(i));
						entity1.setUsername(Constants.USERNAME);
						switch (i) {
						case 0:
							entity1.setLast_modified_date(temp
									.getMaintanceLMD());
							break;
						case 1:
							entity1.setLast_modified_date(temp.getDptLMD());
							break;
						case 2:
							entity1.setLast_modified_date(temp
									.getGoalWeightLMD());
							break;
						case 3:
							entity1.setLast_modified_date(temp
									.getAskedSelectWeightModeLMD());
							break;
						case 4:
							entity1.setLast_modified_date(temp.getModeLMD());
							break;

						}

						dbUtilsForFood.save(entity1);
					}

				} catch (DbException e) {
					e.printStackTrace();
				}

				// Asks the goal question when the server reports it as not yet asked; otherwise it
				// continues straight to the sync with 20003.
				if (temp.askedSelectWeightMode == 0) {
					final String[] items1 = {
							getString(R.string.set_new_goal),
							getString(R.string.maintain_your_current_weight) };

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							LoginFirst.this)

							.setTitle(
									getString(R.string.you_must_choose_maintance_or_new_goal_weight));
					alertDialog.setCancelable(false);

					alertDialog.setSingleChoiceItems(items1, index,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									index = which;
								}
							})
							.setNegativeButton(
									R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											if (index == 0) {

												dialog.dismiss();
												final String[][] setting = { { "target",
														"pointTracker" } };
												loadNext(UpdateWeight.class,
														setting);
												LoginFirst.this.finish();

											} else if (index == 1) {
												try {
													EndUserSync endUserSync = dbUtilsForFood
															.findFirst(Selector
																	.from(EndUserSync.class)
																	.where("key",
																			"=",
																			Constants.userInfoSyncKey
																					.get(3)));
													endUserSync
															.setLast_modified_date(new Date()
																	.getTime());
													dbUtilsForFood
															.update(endUserSync);

													EndUser endUser = dbUtilsForFood
															.findFirst(Selector
																	.from(EndUser.class));
													endUser.setAsked_select_weight_mode(1);
													dbUtilsForFood
															.update(endUser);

													dialog.dismiss();

													// Marks the next arg1 1 reply as following this
													// choice, so case 1 only re-checks the EndUser row
													// instead of overwriting it again with the server
													// data.
													afterUploadEndUser = after;

													Thread account_runnable = new Thread(
															new AfterVerifySyncUserInfo());
													account_runnable.start();
													LoginFirst.this
															.beginLoading();

												} catch (DbException e) {
													e.printStackTrace();
												}
											}

										}
									}).create();

					alertDialog.show();

				} else {
					Message m = new Message();
					m.arg1 = 20003;
					sendMessage(m);
				}

			}
				break;

			// Shared failure display for the token check and the user-info upload. arg2 2 shows
			// the session-expired text, any other arg2 shows the network text, and in both cases
			// the password field is cleared.
			case 2:
				LoginFirst.this.endLoading();
				if (msg.arg2 == 2) {
					UIUtil.alert(LoginFirst.this,
							getString(R.string.your_session_has_expired));
				} else {
					UIUtil.alert(LoginFirst.this,
							"A rede não está disponível");
				}
				inputPass.setText("");
				break;

			// Token verified: the local user info is uploaded on a new thread, and the process
			// continues in case 1 with the reply.
			case 10001:

				Thread account_runnable = new Thread(
						new AfterVerifySyncUserInfo());
				account_runnable.start();

				break;

			}

		}
	};

	/**
	 * Performs the same upload as AfterVerifySyncUserInfo but reports to userInfoHandler with arg1
	 * 10001 and the response under "serial". On failure arg1 keeps its default 0, which matches no
	 * case in that handler.
	 */
	class GoSyncUserInfo implements Runnable {

		@Override
		public void run() {
			SyncUserInfo syncUserInfo = CustomAppUtils
					.getSyncUserInfo(dbUtilsForFood);
			ResultEntity resultEntity = wwemWebservice
					.syncUserInfo(syncUserInfo);

			Message message = new Message();

			if (resultEntity.isSuccess()) {
				message.arg1 = 10001;
				Bundle bundle = new Bundle();
				bundle.putSerializable("serial", (UseInfoResponse) resultEntity
						.getResponseObject("GET_RESPONSE_OBJ_KEY"));
				message.setData(bundle);
			} else {

				message.arg2 = 2;
			}
			userInfoHandler.sendMessage(message);

		}

	}

	/**
	 * Uploads local user info and posts the reply to verifyHandler. On success it sends arg1 1
	 * with the response under "serial"; on failure arg1 is 2 and arg2 is 2.
	 */
	class AfterVerifySyncUserInfo implements Runnable {

		@Override
		public void run() {
			SyncUserInfo syncUserInfo = CustomAppUtils
					.getSyncUserInfo(dbUtilsForFood);

			Message message = new Message();
			// When the local tables give no data, a default SyncUserInfo is sent, with DPT 26 and
			// every other value and timestamp set to 0.
			if (syncUserInfo == null) {
				syncUserInfo = new SyncUserInfo();
				syncUserInfo.setDpt(26);
				syncUserInfo.setDptLMD(0L);
				syncUserInfo.setMaintance(0);
				syncUserInfo.setMaintanceLMD(0L);
				syncUserInfo.setMode(0);
				syncUserInfo.setModeLMD(0L);
				syncUserInfo.setAskedSelectWeightMode(0);
				syncUserInfo.setAskedSelectWeightModeLMD(0L);
				syncUserInfo.setGoalWeight(0.0F);
				syncUserInfo.setGoalWeightLMD(0L);
			}

			ResultEntity resultEntity = wwemWebservice
					.syncUserInfo(syncUserInfo);

			if (resultEntity.isSuccess()) {
				message.arg1 = 1;
				Bundle bundle = new Bundle();
				bundle.putSerializable("serial", (UseInfoResponse) resultEntity
						.getResponseObject("GET_RESPONSE_OBJ_KEY"));
				message.setData(bundle);
			} else {

				message.arg1 = 2;
				message.arg2 = 2;
			}
			verifyHandler.sendMessage(message);

		}

	}

	@Override
	public void onResume() {
		super.onResume();


	}

	/**
	 * Continues the password login after handler's getUserInfo thread (arg1 1), shows its errors
	 * (arg1 2), and applies a GoSyncUserInfo reply (arg1 10001).
	 */
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case 1: {

				// Mode NONE is forced when getting-started has not finished (date 0) or when the
				// fit-points goal is null or 0. In either case the user goes straight to
				// Wellcome20Activity without fetching reminders.
				if (CommonSettingProvider.PersonalInfo
						.getGettingStartFinishDate(LoginFirst.this) == 0) {
					CommonSettingProvider.PersonalInfo.setLastSwitchMode(
							LoginFirst.this, Constants.Switcher.NONE.getValue());
				}

				Constants.Switcher lastSwitchMode = CommonSettingProvider.PersonalInfo.getLastSwitchMode(LoginFirst.this);

				if (CommonSettingProvider.PersonalInfo.getFitPointsGoal(LoginFirst.this) == null ||
						CommonSettingProvider.PersonalInfo.getFitPointsGoal(LoginFirst.this) == 0) {
					lastSwitchMode = Constants.Switcher.NONE;
				}

				if (lastSwitchMode == Constants.Switcher.NONE){

					loadNext(Wellcome20Activity.class);
					LoginFirst.this.finish();

					return;


				}


				// With connectivity, the reminder settings are fetched and stored before the
				// setting sync. Without it, loading ends and gotoNextPage runs at once.
				if (NetUtils.hasConnectivity(mContext)) {
					Runnable reminderRunnable = new Runnable() {

						@Override
						public void run() {

							ResultEntity resultEntity = wwemWebservice.getReminderSetting();
							if (resultEntity.isSuccess()) {
								Message message = new Message();
								message.arg1 = 1;

								Bundle bundle = new Bundle();

								bundle.putSerializable("serial", resultEntity);
								message.setData(bundle);

								ReminderResponse bean = (ReminderResponse) resultEntity
										.getResponseObject("GET_RESPONSE_OBJ_KEY");
								if (bean != null) {

									// Every reminder field is copied into PersonalInfo. The
									// end-of-day values are stored as the snacks reminder, and the
									// six drinking reminders as copo 1 to 6; the alarm starts only
									// after all of them are written.
									CommonSettingProvider.PersonalInfo.setFavoritePrompt(mContext, bean.getReminder().getFavoritePrompt());

									CommonSettingProvider.PersonalInfo.setWeightInDay(mContext, bean.getReminder().getWeightInDay());
									CommonSettingProvider.PersonalInfo.setWeightHour(mContext, bean.getReminder().getWeightHour());
									CommonSettingProvider.PersonalInfo.setWeightMinute(mContext, bean.getReminder().getWeightMinute());
									CommonSettingProvider.PersonalInfo.setWeightSound(mContext, bean.getReminder().getWeightSound());
									CommonSettingProvider.PersonalInfo.setWeightEnabled(mContext, bean.getReminder().getWeightEnabled());

									CommonSettingProvider.PersonalInfo.setBreakfastHour(mContext, bean.getReminder().getBreakfastHour());
									CommonSettingProvider.PersonalInfo.setBreakfastMinute(mContext, bean.getReminder().getBreakfastMinute());
									CommonSettingProvider.PersonalInfo.setBreakfastSound(mContext, bean.getReminder().getBreakfastSound());
									CommonSettingProvider.PersonalInfo.setBreakfastEnabled(mContext, bean.getReminder().getBreakfastEnabled());

									CommonSettingProvider.PersonalInfo.setLunchHour(mContext, bean.getReminder().getLunchHour());
									CommonSettingProvider.PersonalInfo.setLunchMinute(mContext, bean.getReminder().getLunchMinute());
									CommonSettingProvider.PersonalInfo.setLunchSound(mContext, bean.getReminder().getLunchSound());
									CommonSettingProvider.PersonalInfo.setLunchEnabled(mContext, bean.getReminder().getLunchEnabled());

									CommonSettingProvider.PersonalInfo.setDinnerHour(mContext, bean.getReminder().getDinnerHour());
									CommonSettingProvider.PersonalInfo.setDinnerMinute(mContext, bean.getReminder().getDinnerMinute());
									CommonSettingProvider.PersonalInfo.setDinnerSound(mContext, bean.getReminder().getDinnerSound());
									CommonSettingProvider.PersonalInfo.setDinnerEnabled(mContext, bean.getReminder().getDinnerEnabled());

									CommonSettingProvider.PersonalInfo.setSnacksHour(mContext, bean.getReminder().getEndOfDayHour());
									CommonSettingProvider.PersonalInfo.setSnacksMinute(mContext, bean.getReminder().getEndOfDayMinute());
									CommonSettingProvider.PersonalInfo.setSnacksSound(mContext, bean.getReminder().getEndOfDaySound());
									CommonSettingProvider.PersonalInfo.setSnacksEnabled(mContext, bean.getReminder().getEndOfDayEnabled());

									CommonSettingProvider.PersonalInfo.setMeetingHour(mContext, bean.getReminder().getMeetingHour());
									CommonSettingProvider.PersonalInfo.setMeetingMinute(mContext, bean.getReminder().getMeetingMinute());
									CommonSettingProvider.PersonalInfo.setMeetingSound(mContext, bean.getReminder().getMeetingSound());
									CommonSettingProvider.PersonalInfo.setMeetingEnabled(mContext, bean.getReminder().getMeetingEnabled());

									// copo 1
									CommonSettingProvider.PersonalInfo.setCopo1Enabled(mContext, bean.getReminder().getDrinkingOneEnabled());
									CommonSettingProvider.PersonalInfo.setCopo1Hour(mContext, bean.getReminder().getDrinkingOneHour());
									CommonSettingProvider.PersonalInfo.setCopo1Minute(mContext, bean.getReminder().getDrinkingOneMinute());
									CommonSettingProvider.PersonalInfo.setCopo1Sound(mContext, bean.getReminder().getDrinkingOneSound());
									// copo 2
									CommonSettingProvider.PersonalInfo.setCopo2Enabled(mContext, bean.getReminder().getDrinkingTwoEnabled());
									CommonSettingProvider.PersonalInfo.setCopo2Hour(mContext, bean.getReminder().getDrinkingTwoHour());
									CommonSettingProvider.PersonalInfo.setCopo2Minute(mContext, bean.getReminder().getDrinkingTwoMinute());
									CommonSettingProvider.PersonalInfo.setCopo2Sound(mContext, bean.getReminder().getDrinkingTwoSound());
									// copo 3
									CommonSettingProvider.PersonalInfo.setCopo3Enabled(mContext, bean.getReminder().getDrinkingThreeEnabled());
									CommonSettingProvider.PersonalInfo.setCopo3Hour(mContext, bean.getReminder().getDrinkingThreeHour());
									CommonSettingProvider.PersonalInfo.setCopo3Minute(mContext, bean.getReminder().getDrinkingThreeMinute());
									CommonSettingProvider.PersonalInfo.setCopo3Sound(mContext, bean.getReminder().getDrinkingThreeSound());
									// copo 4
									CommonSettingProvider.PersonalInfo.setCopo4Enabled(mContext, bean.getReminder().getDrinkingFourEnabled());
									CommonSettingProvider.PersonalInfo.setCopo4Hour(mContext, bean.getReminder().getDrinkingFourHour());
									CommonSettingProvider.PersonalInfo.setCopo4Minute(mContext, bean.getReminder().getDrinkingFourMinute());
									CommonSettingProvider.PersonalInfo.setCopo4Sound(mContext, bean.getReminder().getDrinkingFourSound());
									// copo 5
									CommonSettingProvider.PersonalInfo.setCopo5Enabled(mContext, bean.getReminder().getDrinkingFiveEnabled());
									CommonSettingProvider.PersonalInfo.setCopo5Hour(mContext, bean.getReminder().getDrinkingFiveHour());
									CommonSettingProvider.PersonalInfo.setCopo5Minute(mContext, bean.getReminder().getDrinkingFiveMinute());
									CommonSettingProvider.PersonalInfo.setCopo5Sound(mContext, bean.getReminder().getDrinkingFiveSound());
									// copo 6
									CommonSettingProvider.PersonalInfo.setCopo6Enabled(mContext, bean.getReminder().getDrinkingSixEnabled());
									CommonSettingProvider.PersonalInfo.setCopo6Hour(mContext, bean.getReminder().getDrinkingSixHour());
									CommonSettingProvider.PersonalInfo.setCopo6Minute(mContext, bean.getReminder().getDrinkingSixMinute());
									CommonSettingProvider.PersonalInfo.setCopo6Sound(mContext, bean.getReminder().getDrinkingSixSound());

									// Inicia o Alarm
									CustomAppUtils.startAlarm(mContext);

									// Called directly rather than posted, so nextUserInfoHandler
									// runs on this worker thread. That is why its case 1 wraps the
									// AsyncSettingInfo start in runOnUiThread.
									nextUserInfoHandler.handleMessage(message);
								} else {
									// Without reminder data, the mode is forced to NONE and arg1 1
									// is posted back to this handler, whose mode check then sends
									// the user to Wellcome20Activity.
									message.arg1 = 1;
									CommonSettingProvider.PersonalInfo.setLastSwitchMode(LoginFirst.this, Constants.Switcher.NONE.getValue());
									userInfoHandler.sendMessage(message);
								}
							} else {
								// A failed reminder request is shown through nextUserInfoHandler
								// case 2, which skips the alert once the activity is finishing.
								ErrorBean errorBean = resultEntity.errorBean;
								Message message = new Message();
								message.arg1 = 2;
								Bundle bundle = new Bundle();
								bundle.putSerializable("ERROR_BEAN", errorBean);
								message.setData(bundle);
								nextUserInfoHandler.sendMessage(message);
							}
						}
					};

					new Thread(reminderRunnable).start();
				} else {
					LoginFirst.this.endLoading();
					gotoNextPage(msg);
				}
			}

				break;
			case 2:
				LoginFirst.this.endLoading();
				ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
				if (errorBean != null) {
					UIUtil.alert(LoginFirst.this, errorBean.getMessage());
				}

				break;
			// Works like verifyHandler case 1, but updates the EndUser row found in the database
			// with update, and stores the server mode directly, without the fit-points check.
			case 10001: {
				LoginFirst.this.endLoading();
				
				UseInfoResponse user = (UseInfoResponse) msg.getData().get("serial");
				
				SyncUserInfo temp = user.getUser();

				try {
					dbUtilsForFood.deleteAll(EndUserSync.class);

					EndUser endUser = dbUtilsForFood.findFirst(Selector
							.from(EndUser.class));

					endUser.setAsked_select_weight_mode(temp.askedSelectWeightMode);
					endUser.setCommon_DPT(temp.getDpt());
					endUser.setGoal_weight(temp.getGoalWeight());
					endUser.setIs_maintain(temp.getMaintance());
					endUser.setTrack_mode(temp.getMode());

					dbUtilsForFood.update(endUser);


					CommonSettingProvider.PersonalInfo.setGoalWeight(LoginFirst.this.getApplication(), temp.getGoalWeight() + "");
					CommonSettingProvider.PersonalInfo.setMaintance(LoginFirst.this.getApplication(), temp.getMaintance());
					CommonSettingProvider.PersonalInfo.setLastSwitchMode(LoginFirst.this.getApplication(), temp.getMode());
					CommonSettingProvider.PersonalInfo.setDPT(LoginFirst.this.getApplication(), temp.getDpt());


					for (int i = 0; i < Constants.userInfoSyncKey.size(); i++) {
						EndUserSync entity = new EndUserSync();
						entity.setKey(Constants.userInfoSyncKey.get(i));
						entity.setUsername(Constants.USERNAME);
						switch (i) {
							case 0:
								entity.setLast_modified_date(temp.getMaintanceLMD());
								break;
							case 1:
								entity.setLast_modified_date(temp.getDptLMD());
								break;
							case 2:
								entity.setLast_modified_date(temp.getGoalWeightLMD());
								break;
							case 3:
								entity.setLast_modified_date(temp.getAskedSelectWeightModeLMD());
								break;
							case 4:
								entity.setLast_modified_date(temp.getModeLMD());
								break;

						}
						dbUtilsForFood.save(entity);

					}
				} catch (DbException e) {
					e.printStackTrace();
				}

				// Asks the same goal question as verifyHandler case 1. Choosing maintain uploads
				// again, and the reply goes to verifyHandler case 1 along its full branch, because
				// afterUploadEndUser is not set here.
				if (temp.askedSelectWeightMode == 0) {
					final String[] items = { getString(R.string.set_new_goal),
							getString(R.string.maintain_your_current_weight) };

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							LoginFirst.this)

							.setTitle(getString(R.string.you_must_choose_maintance_or_new_goal_weight));
					alertDialog.setCancelable(false);

					alertDialog.setSingleChoiceItems(items, index,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									index = which;
								}
							})
							.setNegativeButton(
									R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											if (index == 0) {

												dialog.dismiss();
												final String[][] setting = { { "target",
														"pointTracker" } };
												loadNext(UpdateWeight.class,
														setting);
												LoginFirst.this.finish();

											} else if (index == 1) {
												try {
													EndUserSync endUserSync = dbUtilsForFood
															.findFirst(Selector
																	.from(EndUserSync.class)
																	.where("key",
																			"=",
																			Constants.userInfoSyncKey
																					.get(3)));
													endUserSync
															.setLast_modified_date(new Date()
																	.getTime());
													dbUtilsForFood
															.update(endUserSync);

													EndUser endUser = dbUtilsForFood
															.findFirst(Selector
																	.from(EndUser.class));
													endUser.setAsked_select_weight_mode(1);
													dbUtilsForFood
															.update(endUser);

													dialog.dismiss();

													Thread account_runnable = new Thread(
															new AfterVerifySyncUserInfo());
													account_runnable.start();
													LoginFirst.this
															.beginLoading();

												} catch (DbException e) {
													e.printStackTrace();
												}
											}

										}
									}).create();

					alertDialog.show();
 
			} else {
					// arg2 1 posts a plain sync. Any other arg2 sets goSwitch first, so after the
					// sync verifyHandler case 20005 opens Wellcome20Activity.
					CustomAppUtils.switchLanguage(LoginFirst.this);
					if (msg.arg2 == 1) {
						Message m = new Message();
						m.arg1 = 20003;
						verifyHandler.sendMessage(m);
					} else {
						Message m = new Message();
						m.arg1 = 20003;
						goSwitch = true;

						verifyHandler.sendMessage(m);

					}

				}

			}
				break;
			}
		}
	};

	/**
	 * Receives the outcome of checkCPFonServer. Loading ends for every message, and only arg1 2
	 * with an ERROR_BEAN shows anything; the bare arg1 2 message posted after sendErrorMessage
	 * carries no bean, so it only ends the loading.
	 */
	private Handler cpfHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginFirst.this.endLoading();
			super.handleMessage(msg);

			switch (msg.arg1) {

			case 2:
				ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
				if (errorBean != null){

					// Error code 100502 offers ActivationCode with checkNewActivation 1 and
					// email_class, and 100101 shows its own resource text. Any other code shows
					// the bean's message.
					if ( StringUtils.equals(errorBean.getError().code,"100502") ) {
						new AlertDialog.Builder(LoginFirst.this).setTitle("Warning")
						.setMessage(getString(R.string.your_activation_code_expired))
								.setPositiveButton(
								        "Digitar",
										new DialogInterface.OnClickListener() {

											@Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
												loadNextForResult(
														ActivationCode.class,
														after,
														new String[]{"checkNewActivation", "1"},
														new String[]{"email", email_class});
												dialog.dismiss();

                                            }
                                        }).setNegativeButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();

						return;

					}

					if ( StringUtils.equals(errorBean.getError().code,"100101")) {

						new AlertDialog.Builder(LoginFirst.this)
								.setMessage(
										getString(R.string.errorcode_100101))
								.setPositiveButton(
										getString(R.string.alert_yes),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int whichButton) {
												dialog.dismiss();

											}
										}).show();
						return;
					}

					UIUtil.alert(LoginFirst.this, errorBean.getMessage());
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Its arg1 1 case is reached by a direct handleMessage call from the reminder thread, so the
	 * AsyncSettingInfo task is started through runOnUiThread. Success of that task leads to
	 * gotoNextPage through LoginAsyncSettingInfo.
	 */
	private Handler nextUserInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case 1:

				// The logout flag is cleared as soon as the reminders are stored, before the
				// setting sync starts.
				CommonSettingProvider.PersonalInfo.setIsLogout(LoginFirst.this, false);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new LoginAsyncSettingInfo(LoginFirst.this,
								wwemWebservice).execute();
					}
				});

				break;
			case 2:
				LoginFirst.this.endLoading();
				ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable(
						"ERROR_BEAN");
				if (errorBean != null && !isFinishing()) {
					UIUtil.alert(LoginFirst.this, errorBean.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Last step before leaving this screen. It may first warn that the account expires in
	 * willExpire weeks (1 or 2), and then either asks the goal question or posts 20003 to run the
	 * weight sync. With changeUser false, it uploads the user info again through
	 * AfterVerifySyncUserInfo instead of reading the EndUser row.
	 */
	private void gotoNextPage(Message msg) {

		if (!changeUser) {
			if (willExpire <= 0) {

				// No pending expiry: the upload restarts on a new thread, and beginLoading is
				// posted to the UI thread.
				Thread account_runnable = new Thread(
						new AfterVerifySyncUserInfo());
				account_runnable.start();
				LoginFirst.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoginFirst.this
						.beginLoading();
					}
				});
			} else {

				String text_Msg = "";
				if (willExpire == 1) {
					text_Msg = getString(R.string.one_week_expire);
				} else if (willExpire == 2) {
					text_Msg = getString(R.string.two_week_expire);
				}

				AlertDialog alertDialog = new AlertDialog.Builder(LoginFirst.this)
						.setTitle("Warning")
						.setMessage(text_Msg)					
						.setPositiveButton(
								getString(R.string.ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();

										CustomAppUtils
												.switchLanguage(LoginFirst.this);

										Thread account_runnable = new Thread(
												new AfterVerifySyncUserInfo());
										account_runnable.start();
										LoginFirst.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												LoginFirst.this
												.beginLoading();
											}
										});
									}
								})
						.setNegativeButton(
								R.string.enter_ac,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										loadNextForResult(
												ActivationCode.class,
												after,
												new String[]{"checkNewActivation", "1"},
												new String[]{"email", email_class},
												new String[]{"firstName", CommonSettingProvider.PersonalInfo.getFirstName(LoginFirst.this)});

										dialog.dismiss();

									}
								}).create();
				alertDialog.show();
			}
		}else{
			

			CustomAppUtils.switchLanguage(LoginFirst.this);
			
			if (willExpire <= 0) {
				// Reads the local EndUser row written by handler's getUserInfo thread. An asked
				// flag of 0 shows the goal question; any other value starts the sync with 20003.
				EndUser endUser1 = CustomAppUtils.getEndUser(dbUtilsForFood);

				if (endUser1.getAsked_select_weight_mode() == 0) {
					final String[] items = {
							getString(R.string.set_new_goal),
							getString(R.string.maintain_your_current_weight) };

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							LoginFirst.this)

							.setTitle(
									getString(R.string.you_must_choose_maintance_or_new_goal_weight));
					alertDialog.setCancelable(false);

					alertDialog.setSingleChoiceItems(items, index,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									index = which;
								}
							})
							.setNegativeButton(
									R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											if (index == 0) {

												dialog.dismiss();
												final String[][] setting = { { "target",
														"pointTracker" } };
												loadNext(UpdateWeight.class,
														setting);
												LoginFirst.this.finish();

											} else if (index == 1) {
												try {
													EndUserSync endUserSync = dbUtilsForFood
															.findFirst(Selector
																	.from(EndUserSync.class)
																	.where("key",
																			"=",
																			Constants.userInfoSyncKey
																					.get(3)));
													endUserSync
															.setLast_modified_date(new Date()
																	.getTime());
													dbUtilsForFood
															.update(endUserSync);

													EndUser endUser = dbUtilsForFood
															.findFirst(Selector.from(EndUser.class));
													endUser.setAsked_select_weight_mode(1);
													dbUtilsForFood
															.update(endUser);

													dialog.dismiss();

													Thread account_runnable = new Thread(
															new AfterVerifySyncUserInfo());
													account_runnable.start();
													LoginFirst.this
															.beginLoading();

												} catch (DbException e) {
													e.printStackTrace();
												}
											}

										}
									}).create();

					alertDialog.show();
 
						} else {
							Message m = new Message();
							m.arg1 = 20003;
						
					verifyHandler.sendMessage(m);
				}
		 
				} else {

				// willExpire 1 or 2 picks the text. OK then runs the same goal-question check as
				// above, while the negative button opens ActivationCode without finishing this
				// screen.
				String text_Msg = "";
				if (willExpire == 1) {
					text_Msg = getString(R.string.one_week_expire);
				} else if (willExpire == 2) {
					text_Msg = getString(R.string.two_week_expire);
				}

				AlertDialog alertDialog = new AlertDialog.Builder(LoginFirst.this)
						.setTitle(R.string.title_warning).setMessage(text_Msg)
						.setPositiveButton(
								getString(R.string.ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											final int whichButton) {
										dialog.dismiss();
										EndUser endUser1 = CustomAppUtils.getEndUser(dbUtilsForFood);

										if (endUser1.getAsked_select_weight_mode() == 0) {
											final String[] items = {
													getString(R.string.set_new_goal),
													getString(R.string.maintain_your_current_weight) };

											AlertDialog.Builder alertDialog = new AlertDialog.Builder(
													LoginFirst.this)

													.setTitle(
															getString(R.string.you_must_choose_maintance_or_new_goal_weight));
											alertDialog.setCancelable(false);

											alertDialog.setSingleChoiceItems(items, index,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog,
																int which) {
															index = which;
														}
													})
													.setNegativeButton(
															R.string.ok,
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {

																	if (index == 0) {

																		dialog.dismiss();
																		final String[][] setting = { { "target",
																				"pointTracker" } };
																		loadNext(UpdateWeight.class,
																				setting);
																		LoginFirst.this.finish();

																	} else if (index == 1) {
																		try {
																			EndUserSync endUserSync = dbUtilsForFood
																					.findFirst(Selector
																							.from(EndUserSync.class)
																							.where("key",
																									"=",
																									Constants.userInfoSyncKey
																											.get(3)));
																			endUserSync
																					.setLast_modified_date(new Date()
																							.getTime());
																			dbUtilsForFood
																					.update(endUserSync);

																			EndUser endUser = dbUtilsForFood
																					.findFirst(Selector
																							.from(EndUser.class));
																			endUser.setAsked_select_weight_mode(1);
																			dbUtilsForFood
																					.update(endUser);

																			dialog.dismiss();

																			Thread account_runnable = new Thread(
																					new AfterVerifySyncUserInfo());
																			account_runnable.start();
																			LoginFirst.this
																					.beginLoading();

																		} catch (DbException e) {
																			e.printStackTrace();
																		}
																	}

																}
															}).create();

											alertDialog.show();
										
										} else {
											Message m = new Message();
											m.arg1 = 20003;
										
											verifyHandler.sendMessage(m);
									}
									}
								})
						.setNegativeButton(R.string.enter_ac,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										loadNextForResult(
												ActivationCode.class,
												after,
												new String[]{"checkNewActivation", "1"},
												new String[]{"email", email_class},
												new String[]{"firstName", CommonSettingProvider.PersonalInfo.getFirstName(LoginFirst.this)});

										dialog.dismiss();

									}
								}).show();
			}
			
		
		}
		

	}

	/**
	 * Switches on resultCode, not requestCode. 30 passes the result on to this screen's caller and
	 * closes the screen; 17 copies a returned "email" extra into the e-mail field. data is read
	 * only for 17.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case 30:

			finishForResult(resultCode, (String[][]) null);
			finish();
 			break;
		case 17:

			if (data.hasExtra("email")) {
				String email = data.getStringExtra("email");
				inputMail.setText(email);
			}

			break;
		}

	}

	/**
	 * Writes one Weights row from the stored first-lost-weight values. It always does so when the
	 * table is empty; when rows already exist, only if changeUser is set. It also refreshes
	 * Constants.TRACKING_DAY, which the dateEntered calculation reads.
	 */
	private void persistData() {

		try {
			if (dbUtilsForFood.count(Weights.class) == 0) {
				dbUtilsForFood.deleteAll(Weights.class);
				dbUtilsForFood.deleteAll(WeightMilestoneCollection.class);

				Weights entity = new Weights();
				entity.setDate(new Date(CommonSettingProvider.PersonalInfo
						.getFirstLostWeightWeekDate(this)));
				Constants.TRACKING_DAY = CommonSettingProvider.PersonalInfo
						.getTrackDay(this);
				// dateEntered comes from CustomAppUtils.getCurrentWeekTrackingDay, given the
				// getWeekEnd value of the first-lost-weight week date and TRACKING_DAY, so
				// TRACKING_DAY has to be set on the line before.
				entity.setDateEntered(CustomAppUtils
						.getCurrentWeekTrackingDay(
								CustomAppUtils
										.getWeekEnd(new Date(
												CommonSettingProvider.PersonalInfo
														.getFirstLostWeightWeekDate(this))),
								Constants.TRACKING_DAY));

				entity.setTotalValue(CommonSettingProvider.PersonalInfo
						.getFirstLostWeight(this) + "");
				entity.setDateOfWeekDate(new Date(
						CommonSettingProvider.PersonalInfo
								.getDateOfWeekDate(this)));
				dbUtilsForFood.save(entity);
			} else {
				if (changeUser) {
					this.beginLoading();
					Weights entity = new Weights();
					entity.setDate(new Date(CommonSettingProvider.PersonalInfo
							.getFirstLostWeightWeekDate(this)));
					Constants.TRACKING_DAY = CommonSettingProvider.PersonalInfo
							.getTrackDay(this);
					entity.setDateEntered(CustomAppUtils
							.getCurrentWeekTrackingDay(
									CustomAppUtils
											.getWeekEnd(new Date(
													CommonSettingProvider.PersonalInfo
															.getFirstLostWeightWeekDate(this))),
									Constants.TRACKING_DAY));

					entity.setTotalValue(CommonSettingProvider.PersonalInfo
							.getFirstLostWeight(this) + "");
					entity.setDateOfWeekDate(new Date(
							CommonSettingProvider.PersonalInfo
									.getDateOfWeekDate(this)));
					dbUtilsForFood.save(entity);
					this.endLoading();
				}

			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every PersonalInfo value except the first-build flag, which is read first and written
	 * back afterwards.
	 */
	public void deleteAllData() {
		boolean zRet = CommonSettingProvider.PersonalInfo
				.getIsFirstBuild(LoginFirst.this);

		CommonSettingProvider.PersonalInfo.clearAll(this);

		CommonSettingProvider.PersonalInfo.setIsFirstBuild(this, zRet);
	}

	/**
	 * Checks the CPF locally with validateCPF and, only if it is valid, sends it to the server in
	 * dotted form.
	 */
	@OnClick(R.id.imgGo)
	public void imgGo(View view) {
		String sCPF = UIUtil.getEditTextSafe(this.cpfEd).trim();
		if (validateCPF(sCPF)) {
			checkCPFonServer(dealCFP(sCPF));
		}
	}

	/**
	 * Inserts dots at positions 3 and 7 of the 12-character form; the second position already
	 * counts the first dot. e.g. "123456789-09" becomes "123.456789-09" and then "123.456.789-09".
	 */
	private String dealCFP(String sCPF) {
		StringBuilder sb = new StringBuilder(sCPF);
		sb.insert(3, ".");
		sb.insert(7, ".");
		return sb.toString();
	}

	/**
	 * Dialog text built on the worker thread and read later in the runOnUiThread runnable.
	 */
	private String tips;
	/**
	 * Looks up the CPF on a worker thread. On success it wipes PersonalInfo (keeping the
	 * first-build flag) and MainSet, copies the returned user into signUp, and opens
	 * ActivationCode with it; when the returned id is a positive number, a confirmation dialog
	 * comes first. Every run also posts a message to cpfHandler, which ends the loading.
	 */
	private void checkCPFonServer(final String sCPF) {
		CPFBaseBean cpfBaseBean = new CPFBaseBean();
		cpfBaseBean.setCpf(sCPF);
		Runnable authenticateRunnable = new Runnable() {

			@Override
			public void run() {

				Message msg = new Message();
				ResultEntity resultEntity = wwemWebservice.checkCPF(cpfBaseBean);
				if (resultEntity.isSuccess()) {
					msg.arg1 = 1;

					boolean zRet = CommonSettingProvider.PersonalInfo
							.getIsFirstBuild(LoginFirst.this);
					CommonSettingProvider.PersonalInfo.clearAll(LoginFirst.this);
					CommonSettingProvider.PersonalInfo.setIsFirstBuild(
							LoginFirst.this, zRet);

					CommonSettingProvider.MainSet.clearAll(LoginFirst.this);

					deleteAllData();

					CheckCPF checkCPF = (CheckCPF) resultEntity
							.getResponseObject("GET_RESPONSE_OBJ_KEY");

					signUp.setGender(checkCPF.getUser().getGender());
					signUp.setZipCode(checkCPF.getUser().getZipCode());
					signUp.setDeviceId(CustomAppUtils.deviceID(LoginFirst.this));
					signUp.setDeviceOS(CustomAppUtils.deviceOS(LoginFirst.this));
					signUp.setDeviceType(CustomAppUtils.deviceType());
					signUp.setCpf(sCPF);

					signUp.setFirstName(checkCPF.getUser().getFirstName());
					signUp.setLastName(checkCPF.getUser().getLastName());
					signUp.setEmail(checkCPF.getUser().getEmail());
					signUp.setBirthday(checkCPF.getUser().getBirthday());
					// The state, city, neighborhood, vehicle category and vehicle ids must arrive
					// as numeric strings, because Long.parseLong throws NumberFormatException
					// otherwise.
					signUp.setStateId(Long.parseLong(checkCPF.getUser().getStateId()));
					signUp.setCityId(Long.parseLong(checkCPF.getUser().getCityId()));
					signUp.setNeighborhoodId(Long.parseLong(checkCPF.getUser().getNeighborhoodId()));
					signUp.setAddress(checkCPF.getUser().getAddress());
					signUp.setCellphone(checkCPF.getUser().getCellphone());
					signUp.setTelephone(checkCPF.getUser().getTelephone());
					signUp.setApartmentNumber(checkCPF.getUser().getApartmentNumber());
					signUp.setBuildingNumber(checkCPF.getUser().getBuildingNumber());
					signUp.setVehicleCategoryId(Long.parseLong(checkCPF.getUser().getVehicleCategoryId()));
					signUp.setVehicleId(Long.parseLong(checkCPF.getUser().getVehicleId()));

					String userID = checkCPF.getUser().getId();

					tips = getString(R.string.we_recognize_your_email_address);
					if (!TextUtils.isEmpty(checkCPF.getUser().getFirstName())) {
						tips = String.format(
								getString(R.string.we_recognize_your_email_address_noname),
								checkCPF.getUser().getFirstName());
					}

					// A positive numeric id shows the recognition text before going on. An empty
					// or non-positive id opens ActivationCode directly from this worker thread.
					if (!(StringUtils.isEmpty(userID) || Long.valueOf(userID) <= 0)){
						LoginFirst.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.confirm(LoginFirst.this, "", tips,
										getString(R.string.dialog_ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												loadNextForResult(ActivationCode.class, after,
														"signUp", signUp);
											}
										});
							}
						});

					} else {
						loadNextForResult(ActivationCode.class, after,
								"signUp", signUp);
					}

				} else {
					msg.arg1 = 2;
					ErrorBean errorBean = resultEntity.errorBean;
					sendErrorMessage(cpfHandler, errorBean);
				}

				cpfHandler.sendMessage(msg);
			}

		};

		new Thread(authenticateRunnable).start();

		beginLoading();

	}

	private boolean isValidBirth = true;

	/**
	 * Age is the current year minus the last "/"-separated part of the birthday, so month and day
	 * are ignored; e.g. a birth year 10 below the current year gives an age of 10. An age under 10
	 * is rejected through handler. For ages 10 to 17 a dialog is shown, but show() does not wait,
	 * so the method returns true and the buttons only change isValidBirth later.
	 */
	private boolean validateBirthday(String birthday) {
		isValidBirth = true;
		if (TextUtils.isEmpty(birthday)) {
			sendErrorMessage(handler, getString(R.string.birthday_not_empty));
			isValidBirth = false;
			return isValidBirth;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		String cYear = simpleDateFormat.format(new Date()).substring(0, 4);
		String[] birthdays = birthday.split("/");
		String birthYear = birthdays[birthdays.length - 1];
		int age = Integer.parseInt(cYear) - Integer.parseInt(birthYear);
		if (age < 10) {
			sendErrorMessage(handler,
					getString(R.string.you_can_not_follow_vp_plan));
			isValidBirth = false;
		}

		if (10 <= age && age <= 17) {
			new AlertDialog.Builder(LoginFirst.this)
					.setTitle("Alert")
					.setMessage(getString(R.string.i_am_aware_that_i_can))
					.setPositiveButton(R.string.alert_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									isValidBirth = true;
								}
							})
					.setNegativeButton(R.string.alert_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									isValidBirth = false;

								}
							}).show();
		}

		return isValidBirth;

	}

	/**
	 * Accepts a 12-character string whose digits, once the non-digit characters are removed,
	 * number exactly 11 and match both CPF check digits. Each failure shows an alert on cpfEd
	 * (cpf_not_empty for empty input, otherwise cpf_not_vaild) and returns false.
	 */
	private boolean validateCPF(String strCPF) {
		boolean isVaild = false;
		if (TextUtils.isEmpty(strCPF)) {
			UIUtil.alert(this, getString(R.string.cpf_not_empty), this.cpfEd);
		} else if (strCPF.length() != 12) {
			UIUtil.alert(this, getString(R.string.cpf_not_vaild), this.cpfEd);
		} else {
			String[] temp = strCPF.split("[^\\d]");
			if (temp.length == 0) {
				UIUtil.alert(this, getString(R.string.cpf_not_vaild),
						this.cpfEd);
			} else {
				StringBuilder sTemp = new StringBuilder();
				for (String tt : temp) {
					sTemp.append(tt);
				}
				if (sTemp.toString().length() != 11) {
					UIUtil.alert(this, getString(R.string.cpf_not_vaild),
							this.cpfEd);
				} else {
					// First check digit: the first nine digits are weighted 10 down to 2. For
					// 123456789 the sum is 210; 210 % 11 is 1, and 11 - 1 = 10; any value above 9
					// becomes 0, so the tenth digit must be 0.
					String fMarker = sTemp.toString().substring(0, 9);
					String lMarker = sTemp.toString().substring(9);
					int m = 0;
					for (int i = 0; i < 9; i++) {
						m += Integer.parseInt(String.valueOf(fMarker.charAt(i)))
								* (10 - i);
					}
					// A weighted sum of 0 means all nine digits are zero, and such a number is
					// rejected before the modulo step.
					if (m == 0) {
						UIUtil.alert(this, getString(R.string.cpf_not_vaild),
								this.cpfEd);
					} else {
						m = 11 - (m % 11);
						if (m > 9) {
							m = 0;
						}
						if (Integer.parseInt(String.valueOf(lMarker.charAt(0))) != m) {
							UIUtil.alert(this,
									getString(R.string.cpf_not_vaild),
									this.cpfEd);
						} else {
							// Second check digit: the first check digit is weighted 2, and the
							// nine digits are weighted 11 down to 3. For 123456789 with check
							// digit 0 the sum is 255; 255 % 11 is 2, and 11 - 2 = 9, so the last
							// digit must be 9, and "123456789-09" passes.
							m *= 2;
							for (int i = 0; i < 9; i++) {
								m += Integer.parseInt(String.valueOf(fMarker
										.charAt(i))) * (11 - i);
							}
							m = 11 - (m % 11);
							if (m > 9) {
								m = 0;
							}
							if (Integer.parseInt(String.valueOf(lMarker
									.charAt(1))) == m) {
								isVaild = true;
							} else {
								UIUtil.alert(this,
										getString(R.string.cpf_not_vaild),
										this.cpfEd);
							}
						}
					}
				}
			}
		}
		return isVaild;
	}

	@Override
	protected void initUIData() {

	}

	@Override
	protected void initUIAction() {

	}

	@Override
	protected void initEnd() {

	}

	/**
	 * Dismisses a showing progress dialog before the window goes away, then unregisters the
	 * CLOSE_BRIEF receiver registered in onCreate; after super.onDestroy it swaps in the view_null
	 * layout.
	 */
	@Override
	protected void onDestroy() {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}

		unregisterReceiver(receiveBroadCast);

		super.onDestroy();
		super.setContentView(R.layout.view_null);
	}

	/**
	 * Receives the authenticate outcome from loginBtn and from the activation-code path. arg1 2
	 * carries an ERROR_BEAN and shows a dialog chosen by error code; arg1 1 starts loading the
	 * profile.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {

			case 2:
				endLoading();

				ErrorBean errorBean1 = (ErrorBean) msg
						.getData().getSerializable("ERROR_BEAN");

				if (errorBean1 != null && errorBean1.getError() != null) {

					// For code 100502, the bean is cast to AuthenticateResponse to read the user's
					// first name for ActivationCode, so the error bean for that code has to be an
					// AuthenticateResponse.
					if ( StringUtils.equals(errorBean1.getError().code,"100502") ) {
						AuthenticateResponse bean = (AuthenticateResponse) errorBean1;
						new AlertDialog.Builder(LoginFirst.this).setTitle("Warning")
						.setMessage(getString(R.string.your_activation_code_expired))
								.setPositiveButton(
								        "Digitar",
										new DialogInterface.OnClickListener() {

											@Override
                                            public void onClick(DialogInterface dialog,
                                                                int whichButton) {
												loadNextForResult(
														ActivationCode.class,
														after,
														new String[]{"checkNewActivation", "1"},
														new String[]{"email", email_class},
														new String[]{"firstName", bean.getUser().getFirstName()});
												dialog.dismiss();

                                            }
                                        }).setNegativeButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();

						return;

					}

					// Code 100501 also clears the password field. 100503, 100504 and 100101 only
					// show their resource text, and any other code falls back to the bean's
					// message.
					if ( StringUtils.equals(errorBean1.getError().code,"100501")) {

						new AlertDialog.Builder(LoginFirst.this)
								.setMessage(
										getString(R.string.errorcode_100501))
								.setPositiveButton(
										getString(R.string.alert_yes),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int whichButton) {
												inputPass.setText("");
												dialog.dismiss();
											}
										}).show();
						return;
					}
					if ( StringUtils.equals(errorBean1.getError().code,"100503")) {

						new AlertDialog.Builder(LoginFirst.this)
								.setMessage(
										getString(R.string.errorcode_100503))
								.setPositiveButton(
										getString(R.string.alert_yes),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int whichButton) {
												dialog.dismiss();
											}
										}).show();
						return;
					}
					if ( StringUtils.equals(errorBean1.getError().code,"100504")) {

						new AlertDialog.Builder(LoginFirst.this)
								.setMessage(
										getString(R.string.errorcode_100504))
								.setPositiveButton(
										getString(R.string.alert_yes),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int whichButton) {
												dialog.dismiss();
											}
										}).show();
						return;
					}
					if ( StringUtils.equals(errorBean1.getError().code,"100101")) {

						new AlertDialog.Builder(LoginFirst.this)
								.setMessage(
										getString(R.string.errorcode_100101))
								.setPositiveButton(
										getString(R.string.alert_yes),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int whichButton) {
												dialog.dismiss();
											}
										}).show();
						return;
					}

					UIUtil.alert(LoginFirst.this, errorBean1.getMessage());

				}
				break;
			case 1:

				String email = CommonSettingProvider.PersonalInfo
						.getEmail(LoginFirst.this);
				// A user other than the stored one, or a missing stored e-mail, wipes PersonalInfo
				// while keeping the first-build flag, and resets the last sync date to 0.
				if (!StringUtils.equals(email_class, email)) {
					boolean zRet = CommonSettingProvider.PersonalInfo
							.getIsFirstBuild(LoginFirst.this);
					deleteAllData();
					CommonSettingProvider.PersonalInfo.setIsFirstBuild(
							LoginFirst.this, zRet);

					CommonSettingProvider.PersonalInfo.setLastSyncDate(
							LoginFirst.this, 0);
				}

				// Without connectivity only the loading ends, and the user stays on this screen
				// with the token already saved.
				if (NetUtils.hasConnectivity(LoginFirst.this)) {

					Runnable runnable = new Runnable() {

						@Override
						public void run() {

							// Copies the same profile fields as the token path, with two
							// differences: height is rounded as shown below, and trackDay is
							// stored as received, without the negative-to-0 step.
							ResultEntity resultEntity = wwemWebservice.getUserInfo();
							if (resultEntity.isSuccess()) {
								
								UserLoginBean bean = (UserLoginBean) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
								CommonSettingProvider.PersonalInfo.setCPF(LoginFirst.this, bean.getUserInfo().getCpf());
								CommonSettingProvider.PersonalInfo.setEmail(LoginFirst.this, bean.getUserInfo().getEmail());
								CommonSettingProvider.PersonalInfo.setBirthday( LoginFirst.this, bean.getUserInfo().getBirthday());
								CommonSettingProvider.PersonalInfo.setGender( LoginFirst.this, Integer.parseInt(bean.getUserInfo().getGender()));
								CommonSettingProvider.PersonalInfo.setWeight(LoginFirst.this, bean.getUserInfo().getWeight() + "");
								// Height is rounded to a whole number with HALF_UP, e.g. "170.5"
								// becomes "171".
								CommonSettingProvider.PersonalInfo.setHeight(LoginFirst.this, new BigDecimal(bean.getUserInfo().getHeight()).setScale(0, BigDecimal.ROUND_HALF_UP) + "");
								CommonSettingProvider.PersonalInfo.setGoalWeight(LoginFirst.this, bean.getUserInfo().getGoalWeight());
								CommonSettingProvider.PersonalInfo.setDPT(LoginFirst.this, Integer.parseInt(bean.getUserInfo().getDailyPoint()));
								CommonSettingProvider.PersonalInfo.setWeeklyPoint(LoginFirst.this, Integer.parseInt(bean.getUserInfo().getWeeklyPoint()));

								CommonSettingProvider.PersonalInfo.setFirstName(LoginFirst.this, bean.getUserInfo().getFirstName());
								CommonSettingProvider.PersonalInfo.setLastName(LoginFirst.this, bean.getUserInfo().getLastName());
								CommonSettingProvider.PersonalInfo.setStateId(LoginFirst.this, bean.getUserInfo().getStateId());
								CommonSettingProvider.PersonalInfo.setCityId(LoginFirst.this, bean.getUserInfo().getCityId());
								CommonSettingProvider.PersonalInfo.setNeighborhood(LoginFirst.this, bean.getUserInfo().getNeighborhood());
								CommonSettingProvider.PersonalInfo.setZipCode(LoginFirst.this, bean.getUserInfo().getZipCode());

								CommonSettingProvider.PersonalInfo.setExpirationDate(LoginFirst.this, bean.getUserInfo().getExpirationDate());
								CommonSettingProvider.PersonalInfo.setLastSwitchMode(LoginFirst.this, Integer.parseInt(bean.getUserInfo().getMode()));
								CommonSettingProvider.PersonalInfo.setTrackDay(LoginFirst.this, bean.getUserInfo().getTrackDay());
								
								CommonSettingProvider.PersonalInfo.setGettingStartFinishDate(LoginFirst.this, bean.getUserInfo().getGettingStartFinishDate());
								CommonSettingProvider.PersonalInfo.setFirstSimpleStartDate(LoginFirst.this, bean.getUserInfo().getFirstSimpleStartDate());

								CommonSettingProvider.PersonalInfo.setMaintance(LoginFirst.this, bean.getUserInfo().getMaintance());
								CommonSettingProvider.PersonalInfo.setFirstLostWeight(LoginFirst.this, bean.getUserInfo().getWeight());
								CommonSettingProvider.PersonalInfo.setFirstLostWeightWeekDate(LoginFirst.this, bean.getUserInfo().getWeekDate());
								CommonSettingProvider.PersonalInfo.setDateOfWeekDate(LoginFirst.this, bean.getUserInfo().getDateOfWeekDate());

								CommonSettingProvider.PersonalInfo.setPointPriority(LoginFirst.this, bean.getUserInfo().getPointPriority());

								CommonSettingProvider.PersonalInfo.setShowOnlyPowerFood(LoginFirst.this, bean.getUserInfo().getShowOnlyPowerFood());
								CommonSettingProvider.PersonalInfo.setRememberEmail(LoginFirst.this, bean.getUserInfo().getRememberEmail());
								CommonSettingProvider.PersonalInfo.setRememberLastScreen(LoginFirst.this, bean.getUserInfo().getRememberLastScreen());

								CommonSettingProvider.PersonalInfo.setLanguage(LoginFirst.this, bean.getUserInfo().getLanguage());

								CommonSettingProvider.PersonalInfo.setMeetingDay(LoginFirst.this, bean.getUserInfo().getMeetingDayOfWeek());
								CommonSettingProvider.PersonalInfo.setExpressReason(LoginFirst.this, bean.getUserInfo().getExpressReason());

								CommonSettingProvider.PersonalInfo.setIsNursing(LoginFirst.this,  1 == bean.getUserInfo().getNursing());
								CommonSettingProvider.PersonalInfo.setIsFullTime(LoginFirst.this, 1 == bean.getUserInfo().getOnlyBreastMilk());

								// campos para simple;
								CommonSettingProvider.PersonalInfo.setFitPointsGoal(LoginFirst.this, bean.getUserInfo().getFit_points_goal());
								CommonSettingProvider.PersonalInfo.setChangeFitPoints(LoginFirst.this, bean.getUserInfo().getChange_fit_points());
								CommonSettingProvider.PersonalInfo.setOrderActive(LoginFirst.this, bean.getUserInfo().getOrderActive());

								// The EndUser row is rebuilt from the preferences just written
								// rather than from bean, so its goal weight, DPT, mode and
								// fit-point values match what PersonalInfo now holds.
								// Float.parseFloat needs the stored goal weight to be numeric.
								EndUser endUser = new EndUser();
								endUser.setAsked_select_weight_mode(bean.getUserInfo().getAskedSelectWeightMode());
								endUser.setCommon_DPT(CommonSettingProvider.PersonalInfo.getDPT(LoginFirst.this.getApplication()));
								endUser.setGoal_weight(Float.parseFloat(CommonSettingProvider.PersonalInfo.getGoalWeight(LoginFirst.this.getApplication())));
								endUser.setTrack_mode(CommonSettingProvider.PersonalInfo.getLastSwitchMode(LoginFirst.this.getApplication()).getValue());
								endUser.setIs_maintain(CommonSettingProvider.PersonalInfo.getMaintance(LoginFirst.this.getApplication()));
								endUser.setUsername(Constants.USERNAME);
								endUser.setFit_points_goal(CommonSettingProvider.PersonalInfo.getFitPointsGoal(LoginFirst.this.getApplication()));
								endUser.setChange_fit_points(CommonSettingProvider.PersonalInfo.getChangeFitPoints(LoginFirst.this.getApplication()));
								endUser.setOrder_active(CommonSettingProvider.PersonalInfo.getOrderActive(LoginFirst.this.getApplication()));

								try {

									// Both tables are emptied, and a single EndUser with id 1 is
									// saved before CustomAppUtils.initEndUserSync creates the sync
									// rows.
									dbUtilsForFood.deleteAll(EndUser.class);
									dbUtilsForFood.deleteAll(EndUserSync.class);

									endUser.setId((long) 1);
									dbUtilsForFood.save(endUser);

									CustomAppUtils.initEndUserSync(dbUtilsForFood);
								} catch (DbException e) {
									e.printStackTrace();
								}
								// Placed outside the try, so it runs even if one of the database
								// steps above threw.
								CustomAppUtils.setEndUser(dbUtilsForFood,endUser);

								
								Message message = new Message();
								message.arg1 = 1;
								
								if (bean.getUserInfo().getWeekDate() == -1){
									message.arg2 = 0;
								}else{
									message.arg2 = 1;
								}

								// arg2 is 0 when the server reports weekDate -1, and 1 otherwise.
								// userInfoHandler case 1 then continues with the reminder fetch or
								// the welcome flow.
								userInfoHandler.sendMessage(message);
								
							} else {
								ErrorBean errorBean = resultEntity.errorBean;
								sendErrorMessage(userInfoHandler, errorBean);
								
							}
						}
					};
					new Thread(runnable).start();

				} else {
					LoginFirst.this.endLoading();
				}
 
		break;
		}
		}
	};

	/**
	 * Opens urlMensagem with ACTION_VIEW in a new task. The notice dialog runs it on its own
	 * thread and joins that thread before navigating.
	 */
	class DepoisExibirMensagem implements Runnable {
		@Override
		public void run() {
			Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlMensagem));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			LoginFirst.this.startActivity(browserIntent);
		}
	}


	/**
	 * Hooks into the shared AsyncSettingInfo task. On success it shows the several-minutes notice,
	 * and when its button is pressed it continues with gotoNextPage using the same message.
	 */
	private class LoginAsyncSettingInfo extends AsyncSettingInfo {

		public LoginAsyncSettingInfo(BaseActivity baseActivity, WWEMWebservice wwemWebservice) {
			super(baseActivity, wwemWebservice);
		}

		@Override
		public void handleSuccessLogic(Message msg) {
			UIUtil.confirm(LoginFirst.this, "",
					getString(R.string.alert_take_several_minutes),
					getString(R.string.alert_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gotoNextPage(msg);
						}
					});
		}
	}
}
