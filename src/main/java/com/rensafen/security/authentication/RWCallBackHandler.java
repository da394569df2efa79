/*
 * Answers JAAS callbacks with the login id, password, catalog name and authenticate flag fixed at
 * construction, in the form R2WLoginModule reads them. Text input callbacks are matched by their
 * prompt against the CATALOG and AUTHENTICATE constants.
 */
package com.rensafen.security.authentication;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class RWCallBackHandler implements CallbackHandler {
	public static final String LOGINID = "loginid";
	public static final String AUTHENTICATE = "authenticate";
	public static final String PASSWORD = "password";
	public static final String CATALOG = "catalogName";

	private String _loginid = null;
	private char[] _password = null;
	private String _catalogName = null;
	private boolean _authenticateUser = true;

	public RWCallBackHandler(String loginid, String password, String catalogName,
			boolean authenticateUser) {
		super();
		this._loginid = loginid;
		// A null password becomes an empty array, so R2WLoginModule sees a blank password and
		// rejects it when authenticating.
		if (password != null) {
			this._password = password.toCharArray();
		} else {
			this._password = "".toCharArray();
		}
		this._catalogName = catalogName;
		this._authenticateUser = authenticateUser;
	}

	@Override
	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {

		// Callbacks are filled in array order. An unsupported one throws at once and leaves later
		// ones unset, and R2WLoginModule turns this into a LoginException.
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				// set the username
				((NameCallback) callbacks[i]).setName(_loginid);

			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(_password);

			} else if (callbacks[i] instanceof TextInputCallback) {
				TextInputCallback tic = (TextInputCallback) callbacks[i];
				String prompt =  tic.getPrompt();

				if (CATALOG.equals(prompt)) {
					tic.setText(_catalogName);
				} else if (AUTHENTICATE.equals(prompt)) {
					// Passed as "true" or "false", which R2WLoginModule compares against "false".
					tic.setText(Boolean.toString(_authenticateUser));
				} else {
					throw new UnsupportedCallbackException(tic, "Unknown prompt " + prompt);
				}

			} else {
				throw new UnsupportedCallbackException(callbacks[i],
						"Callback class not supported");
			}
		}
	}
}
