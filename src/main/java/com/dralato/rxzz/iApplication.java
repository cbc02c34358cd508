/*
 * Application class that adds nothing to GameApplication.
 */
package com.dralato.rxzz;

import com.talnolor.shell.GameApplication;

public class iApplication extends GameApplication {
}
