package com.garrenia.vcard;

import com.pelrofen.BCR_Service_SDK.BCR_Service;

/**
 * @描述: 从服务器获取数据时的回调
 **/

public interface IUploadVcardResponse {

    /**
     * @描述: 解析名片后，返回给调用该方法的类的结果
     */
    void OnResponseGetData(int status, BCR_Service.ResultCard rs_card);
}
