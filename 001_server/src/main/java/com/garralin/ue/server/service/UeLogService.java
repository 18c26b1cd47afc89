/*
 * Declares log queries, plain or paged through PageHelper, and creation of a single log record.
 */
package com.garralin.ue.server.service;

import com.garralin.ue.server.dto.LogVo;
import com.garralin.ue.server.entity.UeLogInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface UeLogService {

    List<UeLogInfo> getLogs(LogVo param);

    PageInfo<UeLogInfo> getPageLogs(LogVo param);

    UeLogInfo createLog(UeLogInfo data);
}
