/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.controller.UMServiceFactory). Own code.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
