/*
 * Declares the MyBatis data access for UE log records, which offers only a filtered query by
 * parameter map and an insert.
 */
package com.garralin.ue.server.dao;

import com.garralin.ue.server.entity.UeLogInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UeLogDao
{
    /**
     * 条件查询UE日志信息
     */
    List<UeLogInfo> findUeLogs(Map<String, Object> params);

    /**
     * 保存UE日志信息
     */
    int saveLog(UeLogInfo info);
}
