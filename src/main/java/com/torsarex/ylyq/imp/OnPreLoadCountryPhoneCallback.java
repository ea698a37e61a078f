/*
 * Delivers a loaded CountryPhoneInfo, or a failure with no code or message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.db.dao.CountryPhoneInfo;

public interface OnPreLoadCountryPhoneCallback {
    void loadCountryInfoSuccess(CountryPhoneInfo cpi);
    void loadCountryInfoFail();
}
