/*
 * Returns a parameter, looked up by key, from OnlineConfigAgent using the application context.
 */
package com.galnotia.applicpse;

import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * 
 * 友盟获取参数
 * 
 */
public class OnlineParam {

    public static final String INDEX_URL ="index_url";


    public static String getParam(String paramId) {
        return OnlineConfigAgent.getInstance().getConfigParams(GalnoTiaApplication.getContext(), paramId);
    }

}
