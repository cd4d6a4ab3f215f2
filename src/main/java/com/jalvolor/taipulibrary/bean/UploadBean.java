package com.jalvolor.taipulibrary.bean;

/**
 * @title  上传图片类
 */
public class UploadBean {

    /**
     * tempUrl is the address used for viewing and picUrl the one passed on, as the inline notes
     * say.
     */
    public String tempUrl;//访问用
    public String picUrl;//传递用
    public String fileName;
    public String decryptCode;
}
