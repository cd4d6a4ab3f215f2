// Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), an outside service that no
// registry this project can reach serves. Only the members the project calls are here.
package com.umeng.socialize.bean;

/** The platforms a share or a sign-in goes to. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
