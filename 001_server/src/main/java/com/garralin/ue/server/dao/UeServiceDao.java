/*
 * Declares the MyBatis data access for UE service records: a parameter-map query, plus lookup,
 * insert, update and delete keyed by service ID.
 */
package com.garralin.ue.server.dao;

import com.garralin.ue.server.entity.UeServiceInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * The integer results of save, update and delete are affected-row counts, so zero means no row was
 * written.
 */
@Mapper
public interface UeServiceDao
{
    /**
     * 条件查询UE服务信息
     */
    List<UeServiceInfo> findUeServices(Map<String, Object> params);
    
    /**
     * 根据主键查询UE服务信息
     */
    UeServiceInfo findUeServiceById(String serviceId);
    
    /**
     * 保存UE服务信息
     */
    int saveUeService(UeServiceInfo info);
    
    /**
     * 根据主键修改UE服务信息
     */
    int updateUeService(UeServiceInfo info);
    
    /**
     * 根据主键删除UE服务信息
     */
    int deleteUeService(String serviceId);
}
