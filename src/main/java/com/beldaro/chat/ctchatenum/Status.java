package com.beldaro.chat.ctchatenum;

public enum Status {
    SUCCESS, FAIL, INPROGRESS, CREATE
}
