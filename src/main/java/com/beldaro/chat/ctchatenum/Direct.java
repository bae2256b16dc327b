package com.beldaro.chat.ctchatenum;

public enum Direct {
    SEND, RECEIVE
}
