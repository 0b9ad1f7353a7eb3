/*
 * Instrumentation test scaffold that only sets up an ApplicationTestCase for the plain Application
 * class.
 */
package com.drarafen;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}
