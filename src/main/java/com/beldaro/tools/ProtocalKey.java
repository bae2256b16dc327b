package com.beldaro.tools;

/**
 * Key names used for admin message headers and for the chat message, status message and
 * conversation table columns, so changing a value changes the stored or parsed name. Keys are
 * case-sensitive: ISREAD "isRead" and MESSAGEISREAD "isread" are different keys. TYPEID "TypeID"
 * also differs from TypeAnalysisHelper's "TypeId".
 */
public class ProtocalKey {

    //admin消息

    //头id
    public final static String ADMINMESSAGEID = "AdminMessageID";
    //头from
    public final static String ADMINMESSAGEFROM = "AdminMessageFrom";
    //头to
    public final static String ADMINMESSAGETO = "AdminMessageTo";
    //头body 消息体
    public final static String ADMINMESSAGEBOYD = "AdminMessageBody";
    //头body 消息体里面 content节点
    public final static String ADMINMESSAGECONTENT = "AdminMessageContent";
    //时间
    public final static String ADMINMESSAGETIME = "AdminMessageTime";

    //typeid 用于区分消息类型
    public final static String TYPEID = "TypeID";

    // cthatmessage 字段
    //消息的数据库id
    public static final String MESSAGEID = "msgid";
    //会话id 数据唯一标识
    public static final String CONVERSATION = "conversationid";
    //消息的发送人
    public static final String MESSAGEFROM = "msgfrom";
    //消息的接收人
    public static final String MESSAGETO = "msgto";
    //消息类型 细分成文字 图片 语言等
    public static final String MESSAGETYPE = "msgtype";
    //消息内容
    public static final String MESSAGEBODY = "msgbody";
    //消息服务器存储时间
    public static final String MESSAGESERVERTIME = "servertime";
    //消息是否已读
    public static final String MESSAGEISREAD = "isread";
    //消息状态 发送或接收 遵循c++端的说明
    public static final String MESSAGESTATUS = "status";
    //消息唯一id
    public static final String MESSAGEAPPID = "appid";
    //消息时间戳
    public static final String MESSAGETIME = "msgtime";

    //cthatmessage 和 snsstatusmsg 表共有的字段
    //消息体类型 细分成文字 图片 语言等
    public static final String MESSAGEBODYTYPE = "bodytype";
    //消息额外信息
    public static final String EXTRAINFO = "extrainfo";

    //snsstatusmsg 独有字段
    public static final String SNSMSGID = "snsmsgid";
    //是否已交付
    public static final String MESSAGEISDELIVERED = "isdelivered";
    //是否已签收
    public static final String MESSAGEISACK = "isacked";
    //是否已执行
    public static final String MESSAGEISLISTENED = "islistened";
    //消息发送说用的操作系统
    public static final String MESSAGEOS = "operatingsystem";
    //额外信息typeid
    public static final String MESSAGEEXTRAINFOTYPEID = "extrainfotypeid";

    //snschatconversation 独有字段
    //conversation类型 user or group
    public static final String CONVERSATIONTYPE = "conversationtype";
    //未读消息数
    public static final String UNREADMESSAGECOUNT = "unreadmessagecount";
    //会话最后一条消息的时间戳
    public static final String LASTMESSAGETIME = "lastmessagetime";

    //自增id
    public static final String ROWID = "rowid";

    //本地拍的图片 是否已读
    public static final String ISREAD = "isRead";
}
