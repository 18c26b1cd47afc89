/*
 * Declares the hook that stores a log entry for a call marked with UeLog, given its arguments,
 * result, exception and request.
 */
package com.garralin.ue.signal.service;

import com.garralin.ue.signal.annotation.UeLog;

import javax.servlet.http.HttpServletRequest;

/**
 * 日志录入的抽象
 */
public abstract class LogRecordService {
    public abstract void saveUeLog(UeLog log, Object[] args, Object result, Exception e, HttpServletRequest request);
}
