/*
 * Holds user name and catalog fields for subclasses, both initially null.
 */
package com.rensafen.r2w.sdk.test;

public class TestRunSDK  {

    protected String userName = null;
    protected String catalog = null;
   
}
