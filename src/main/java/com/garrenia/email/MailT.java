/*
 * Sends plan details as HTML email over SMTP using JavaMail. The static sendMailByJavaMail methods
 * work on a new thread. Each reads the saved account and the decrypted password from shared
 * preferences, then builds a MailT whose init loads host and port from preferences and registers
 * MIME handlers. For each plan, recipients, subject and body are set and send is called. A single
 * result, or a map from crm id to success for a group, is posted through MyHandler to the main
 * looper, where the IMailT callbacks run. A group reuses one MailT, so its fields are overwritten
 * for every recipient.
 */
package com.garrenia.email;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.PlanAttachModel;
import com.garrenia.model.PlanDetail;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.PlanUploadTool;
import com.garrenia.tool.SimpleCrypto;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.IllegalWriteException;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMessage.RecipientType;
import javax.mail.internet.MimeMultipart;

/**
 * getPasswordAuthentication returns the stored credentials, and send also builds its own anonymous
 * Authenticator that reads the same _user and _pass fields.
 */
public class MailT extends Authenticator {
	String								_user;
	String								_pass;

	private String						_port;
	private String						_sport;

	private String						_host;
	private String						_from;
	private String						_subject;
	private String						_body;

	private boolean						_debuggable;
	private boolean						_auth;
	private Multipart					_multipart;
	/**
	 * A raw list of address strings. Before set_to it is null, and send then hits a
	 * NullPointerException at _to.size() that its RuntimeException catch turns into false.
	 */
	private ArrayList					_to;
	Context								context;
	IMailT								iMailT;
	/**
	 * Bound to the main looper and used only to post callbacks back from the worker thread.
	 */
	public MyHandler					myHandler	= null;

	public MailT(String user, String pass, Context context) {
		this.context = context;
		// init reads shared preferences through context, so context must be assigned first.
		init();

		_user = user;
		_pass = pass;

		myHandler = new MyHandler(this, context);
	}

	/**
	 * Adds to _multipart and uses the path exactly as given for the file name, whereas
	 * createAttachment uses only the file's name.
	 */
	public void addAttachment(String filename) throws MessagingException {
		BodyPart messageBodyPart = new MimeBodyPart();
		FileDataSource source = new FileDataSource(filename);
		messageBodyPart.setDataHandler(new DataHandler(source));
		messageBodyPart.setFileName(filename);
		_multipart.addBodyPart(messageBodyPart);
	}

	public MimeBodyPart createAttachment(String filename) throws MessagingException {
		MimeBodyPart messageBodyPart = new MimeBodyPart();
		FileDataSource fds = new FileDataSource(filename);

		messageBodyPart.setDataHandler(new DataHandler(fds));
		messageBodyPart.setFileName(fds.getName());
		return messageBodyPart;
	}

	/**
	 * Nests the HTML in a multipart/related part wrapped in one body part and declares the gbk
	 * charset.
	 */
	public MimeBodyPart createContent(String content)
			throws MessagingException {
		MimeBodyPart childBodyPart = new MimeBodyPart();
		MimeMultipart related = new MimeMultipart("related");
		// 文本内容
		MimeBodyPart htmlBody = new MimeBodyPart();
		htmlBody.setContent(content, "text/html;charset=gbk");
		related.addBodyPart(htmlBody);
		childBodyPart.setContent(related);
		return childBodyPart;
	}

	/**
	 * Builds the tree mixed → body part → related → HTML, with the sender taken from _from and the
	 * subject from _subject.
	 */
	public MimeMessage createMessage(Session session) throws MessagingException {
		InternetAddress[] internetaddress = new InternetAddress[_to.size()];
		for (int i = 0; i < _to.size(); i++) {
			// Each entry must be a String. An unparsable address throws AddressException, which
			// send passes to its caller, which turns it into false.
			internetaddress[i] = new InternetAddress((String) _to.get(i));
		}
		MimeMessage mimemessage = new MimeMessage(session);
		mimemessage.setFrom(new InternetAddress(get_from()));
		mimemessage.setRecipients(RecipientType.TO, internetaddress);
		mimemessage.setSubject(get_subject());
		MimeBodyPart childBodyPart = createContent(get_body());
		Multipart multipart1 = new MimeMultipart("mixed");
		multipart1.addBodyPart(childBodyPart);
		mimemessage.setContent(multipart1);
		mimemessage.saveChanges();
		return mimemessage;
	}

	public String getBody() {
		return _body;
	}

	/**
	 * Prefixes the detail with the contact's call name and a colon when f_call is 1 and that name
	 * is non-empty. For example, a name "Manager" and the detail "Hi" give "Manager:Hi". The text
	 * is then optionally put into a stored background template and wrapped in a table, and each
	 * attachment body is appended after the content row.
	 */
	public String getEmailBody(PlanDetail pd) {
		StringBuilder contentSb = new StringBuilder();
		if (pd.getF_call() == 1) {
			int crmid = PlanDetail.getCrmID(pd.getF_crmid_planid());
			String ident = GarreNiaUserNode.getCall(
					GarreNiaApp.instance.getApplicationContext(), crmid);
			if (ident != null && !ident.equals("")) {
				contentSb.append(ident).append(":");
			}
		}
		contentSb.append(pd.getF_plan_detail());
		String content = null;
		// Any value other than "0" selects a saved template keyed by that value, and the text
		// replaces the [@_ECBG_@] marker. If no template is saved, the default "" is used, so the
		// content becomes empty.
		if (!pd.getF_email_bg().equals("0")) {
			String emailBg = GarreNiaSharedPreferences
					.getSharedPreferencesValueToString(
							ConstSharedPrefeKey.SP_EMAIL_BG_KEY(pd
									.getF_email_bg()), context, "");
			content = emailBg.replace("[@_ECBG_@]",
					contentSb.toString());
		} else {
			content = contentSb.toString();
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<table style=\"width: 99.8%;\">");
		sb.append("<tbody>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append("<div>");
		sb.append(content);
		sb.append("</div>");
		sb.append("</td>");
		sb.append("</tr>");
		// Non-null attachment bodies are appended unchanged inside tbody, so they must already be
		// table-row markup for the table to stay valid.
		ArrayList<PlanAttachModel> pamList = pd.analysisPlanAttach();
		for (PlanAttachModel pam : pamList) {
			if (pam != null && pam.getAttachBody() != null) {
				sb.append(pam.getAttachBody());
			}
		}
		sb.append("</tbody>");
		sb.append("</table>");
		return sb.toString();
	}

	@Override
	public PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(_user, _pass);
	}

	public String get_body() {
		return _body;
	}

	public String get_from() {
		return _from;
	}

	public String get_host() {
		return _host;
	}

	public Multipart get_multipart() {
		return _multipart;
	}

	public String get_pass() {
		return _pass;
	}

	public String get_port() {
		return _port;
	}

	public String get_sport() {
		return _sport;
	}

	public String get_subject() {
		return _subject;
	}

	public ArrayList get_to() {
		return _to;
	}

	public String get_user() {
		return _user;
	}

	/**
	 * Host and port default to "" when nothing is saved, and _sport reads the same preference key
	 * as _port.
	 */
	public void init() {
		_host = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.SP_EMAIL_SMPT(), context, "");
		_port = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.SP_EMAIL_PORT(), context, "");
		_sport = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.SP_EMAIL_PORT(), context, "");

		_from = "";
		_subject = "";
		_body = "";

		_debuggable = false;

		_auth = true;

		// Starts with an empty multipart; createMessage builds its own content and does not read
		// this one.
		_multipart = new MimeMultipart();

		// Register the content handlers for the MIME types used when sending
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap
				.getDefaultCommandMap();
		mc.addMailcap("text/html;; x-java-content-"
				+ "handler=com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-"
				+ "handler=com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-"
				+ "handler=com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-"
				+ "handler=com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-"
				+ "handler=com.sun.mail.handlers.message_rfc822");
		// The default command map is shared by the whole process, and each new MailT adds the same
		// entries again.
		CommandMap.setDefaultCommandMap(mc);
	}

	public boolean is_auth() {
		return _auth;
	}

	public boolean is_debuggable() {
		return _debuggable;
	}

	/**
	 * Returns true only when all six fields are non-empty and Transport.send returns normally.
	 * MessagingException thrown by createMessage or Transport goes to the caller, and
	 * RuntimeException gives false.
	 */
	public boolean send() throws MessagingException {
		boolean flag = false;
		try {
			Properties properties = _setProperties();
			// For example, an empty subject returns false without contacting the server.
			if (!_user.equals("") && !_pass.equals("") && _to.size() > 0
					&& !_from.equals("") && !_subject.equals("")
					&& !_body.equals("")) {
				// getInstance builds a new session per send, so the current credentials are used.
				Session session = Session.getInstance(properties,
						new javax.mail.Authenticator() {
							protected PasswordAuthentication getPasswordAuthentication() {
								return new PasswordAuthentication(_user, _pass);
							}
						});
				MimeMessage mimemessage = createMessage(session);
				Transport.send(mimemessage);
				flag = true;
			}
		} catch (RuntimeException e) {
			System.out.println("111111111111111111");
		}
		return flag;
	}

	public void setBody(String body) {
		_body = body;
	}

	public void set_auth(boolean auth) {
		_auth = auth;
	}

	public void set_body(String body) {
		_body = body;
	}

	public void set_debuggable(boolean debuggable) {
		_debuggable = debuggable;
	}

	public void set_from(String from) {
		_from = from;
	}

	public void set_host(String host) {
		_host = host;
	}

	public void set_multipart(Multipart multipart) {
		_multipart = multipart;
	}

	public void set_pass(String pass) {
		_pass = pass;
	}

	public void set_port(String port) {
		_port = port;
	}

	public void set_sport(String sport) {
		_sport = sport;
	}

	public void set_subject(String subject) {
		_subject = subject;
	}

	public void set_to(ArrayList to) {
		_to = to;
	}

	public void set_user(String user) {
		_user = user;
	}

	/**
	 * Writes into System.getProperties() itself, so these values stay in place for the whole
	 * process. Authentication and STARTTLS are always requested, whatever _auth holds.
	 */
	private Properties _setProperties() {
		Properties properties = System.getProperties();
		properties.put("mail.smtp.host", _host);
		properties.put("mail.smtp.port", _port);
		properties.put("mail.smtp.auth", "true");
		properties.put("mail.smtp.starttls.enable", "true");

		return properties;
	}

	/**
	 * 获取已保存的邮箱密码
	 * 
	 * @param context
	 * @return 密码
	 */
	public static String getEmailPwd(Context context) {
		// The stored value is the encrypted form that setEmailPwd writes, and it defaults to ""
		// when nothing was saved.
		String emailPwd = GarreNiaSharedPreferences
				.getSharedPreferencesValueToString(
						ConstSharedPrefeKey.SP_EMAIL_PWD_Crypt(), context, "");
		try {
			emailPwd = SimpleCrypto.decrypt("KEY_PLACEHOLDER_", emailPwd);
		} catch (Exception e) {
			// If decryption fails, the stored string is returned unchanged.
			return emailPwd;
		}
		return emailPwd;
	}

	/**
	 * Sends one copy of pd per crm id, one after another on the calling thread. Each copy is
	 * marked as non-group and gets that id. The map holds a Boolean per id; a repeated id keeps
	 * the last result, and an empty list gives an empty map.
	 */
	static HashMap sendGroupMailByJavaMail(PlanDetail pd, ArrayList userArr,
			MailT mailT) {
		HashMap planIds = new HashMap();
		int count = userArr.size();
		for (int i = 0; i < count; i++) {
			String crmId = (String) userArr.get(i);
			PlanDetail planDetail = new PlanDetail(pd);
			planDetail.setF_crmid_planid(crmId);
			planDetail.setF_group(0);
			boolean flag = sendSignMailByJavaMail(planDetail, mailT);
			planIds.put(crmId, flag);
		}
		return planIds;
	}

	public static void sendMailByJavaMail(final PlanDetail pd,
			final IMailT iMailT, final Context context) {
		new Thread() {
			public void run() {
				String email = GarreNiaSharedPreferences
						.getSharedPreferencesValueToString(
								ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(),
								context, "");
				String pwd = MailT.getEmailPwd(context);
				final MailT mailT = new MailT(email, pwd, context);
				mailT.iMailT = iMailT;
				mailT.set_from(email);
				// Only plans with f_group 0 are sent here; for any other value the thread ends and
				// no callback is made.
				if (pd.getF_group() == 0) {
					// 发送单个计划
					final boolean flag = sendSignMailByJavaMail(pd, mailT);
					mailT.myHandler.post(new Runnable() {

						@Override
						public void run() {
							// Only on failure and when isNewEc is true is the plan's upload state
							// set to 3, and this happens before the caller is notified.
							if (!flag && ConstPermissSPKey.isNewEc()) {
								PlanUploadTool.setSinglePlanState(
										String.valueOf(pd.getF_plan_id1()),
										3);
							}
							iMailT.SendEmailReturn(pd, flag);
						}
					});
				}
			}
		}.start();
	}

	public static void sendMailByJavaMail(final PlanDetail pd,
			final ArrayList userArr, final IMailT iMailT, final Context context) {
		new Thread() {
			public void run() {
				String email = GarreNiaSharedPreferences
						.getSharedPreferencesValueToString(
								ConstSharedPrefeKey.SP_EMAIL_ACCOUNT(),
								context, "");
				String pwd = MailT.getEmailPwd(context);
				final MailT mailT = new MailT(email, pwd, context);
				mailT.iMailT = iMailT;
				mailT.set_from(email);
				final HashMap result = sendGroupMailByJavaMail(pd, userArr,
						mailT);
				// The callback is always posted, even when the map is empty or every send failed.
				mailT.myHandler.post(new Runnable() {

					@Override
					public void run() {
						iMailT.OnGroupEmailReturn(result);
					}
				});
			}
		}.start();
	}

	/**
	 * Fills recipients, subject and body from pd, then sends. Any exception gives false, except
	 * the one case below.
	 */
	static boolean sendSignMailByJavaMail(PlanDetail pd, MailT mailT) {
		boolean flag = false;
		mailT.set_debuggable(true);
		mailT.set_to(pd.getEmailToArr());
		mailT.set_subject(pd.getF_plan_title());
		mailT.setBody(mailT.getEmailBody(pd));

		try {
			if (false) {
				throw (SendFailedException) null;
			}
			if (mailT.send()) {
				System.out.println("succed");
				flag = true;
			} else {
				System.out.println("fail");
			}
			return flag;
		} catch (SendFailedException e) {
			// When the server rejected some addresses but reports valid ones that were not sent,
			// those are resent through the three-argument overload.
			Address[] validAddresses = e.getValidUnsentAddresses();
			if (validAddresses != null && validAddresses.length > 0) {
				ArrayList validAddressArr = new ArrayList();
				for (int i = 0; i < validAddresses.length; i++) {
					validAddressArr.add(validAddresses[i].toString());
				}
				sendSignMailByJavaMail(pd, mailT, validAddressArr);
				return flag;
			}
		} catch (MessagingException e) {

		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Sends to an explicit list and does not retry again, so the resend goes at most one level
	 * deep.
	 */
	private static boolean sendSignMailByJavaMail(PlanDetail pd, MailT mailT,
			ArrayList to) {
		boolean flag = false;
		mailT.set_debuggable(false);
		mailT.set_to(to);
		mailT.set_subject(pd.getF_plan_title());
		mailT.setBody(mailT.getEmailBody(pd));

		try {
			if (false) {
				throw (SendFailedException) null;
			}
			if (mailT.send()) {
				System.out.println("succed");
				flag = true;
			} else {
				System.out.println("fail");
			}
			return flag;
		} catch (SendFailedException e) {

		} catch (MessagingException e) {
			System.out.println(e.getMessage());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return flag;
	}

	/**
	 * 保存邮箱密码
	 * 
	 * @param context
	 * @param emailPwd
	 */
	public static void setEmailPwd(Context context, String emailPwd) {
		try {
			emailPwd = SimpleCrypto.encrypt("KEY_PLACEHOLDER_", emailPwd);
			GarreNiaSharedPreferences.setSharedPreferencesValueToString(
					ConstSharedPrefeKey.SP_EMAIL_PWD_Crypt(), emailPwd, context);
		} catch (Exception e) {
		}
	}

	/**
	 * Exists so the worker threads can post Runnables to the UI thread; handleMessage adds nothing
	 * to Handler.
	 */
	static class MyHandler extends Handler {
		WeakReference	wrMailT;

		public MyHandler(MailT mailT, Context context) {
			// Uses the context's main looper, so posted callbacks run on the UI thread whichever
			// thread builds the handler.
			super(context.getMainLooper());
			wrMailT = new WeakReference(mailT);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
