package com.cytalia;

import com.norlatra.stopguide.entity.PaySrcInfoEntivity;

/* 缴费记录列表的一条（gethistoryInfosNew.do），与记录详情 PaySrcInfoEntivity 字段相同 */
public class HistoryInfo extends PaySrcInfoEntivity {
}
