/*
 * Holds the outcome of the native license check: an answer code plus remaining machines, remaining
 * days and a version. The constructor fills in -1 values and an unknown-server-reply answer until
 * setLicenseStatus replaces them.
 */
package com.ixsalio.model;

import android.util.Log;

public class LicenseStatus {
    /**
     * Answer codes are consecutive, from 30 for LICENSE_OK to 42.
     */
    public enum LicenseAnswer {
        LICENSE_OK(30), LICENSE_KEY_NOT_FOUND(31), LICENSE_EXPIRED(32), LICENSE_INVALID_PLAN(33),
        LICENSE_KEY_BLOCKED(34), LICENSE_INVALID_ACCESS_TOKEN(35), LICENSE_ACCESS_DENIED(36),
        LICENSE_MAX_NUM_DEVICES(37), LICENSE_UNKNOWN_SERVER_REPLY(38), LICENSE_PRODUCT_NOT_FOUND(39),
        LICENSE_INCORRECT_INPUT_PARAMETER(40), LICENSE_INTERNET_REQUIRED(41), LICENSE_INCORRECT_BUNDLE_ID(42);

        private final int value;

        LicenseAnswer(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public LicenseAnswer license_answer;
    /**
     * Package-private, so outside the package these counts are visible only through toString.
     */
    int machines_left = 0;
    int days_left = 0;
    float version;


    /**
     * Logs every call with an empty tag, then overwrites all four fields at once.
     */
    public void setLicenseStatus(LicenseAnswer license_answer, int machines_left, int days_left, float version) {
        Log.d("", "setLicenseStatus called " + license_answer.name() + ", machines: " +  machines_left + ", days: " + days_left + ", version: " + version);

        this.license_answer = license_answer;
        this.machines_left = machines_left;
        this.days_left = days_left;
        this.version = version;
    }

    /**
     * -1 marks a count or version that has not been reported yet.
     */
    public LicenseStatus() {
        this.license_answer = LicenseAnswer.LICENSE_UNKNOWN_SERVER_REPLY;
        this.machines_left = -1;
        this.days_left = -1;
        this.version = -1;
    }

    @Override
    public String toString() {
        String st = "License info " + license_answer.name() + ", machines: " +  machines_left + ", days: " + days_left + ", version: " + version;
        return st;
    }
}
