/*
 * Declares the MyBatis data access for UE node records, including a query for available nodes and
 * lookup or update keyed by node ID or by node IP.
 */
package com.garralin.ue.server.dao;

import com.garralin.ue.server.entity.UeNodeInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UeNodeDao
{
    /**
     * 条件查询UE节点信息
     */
    List<UeNodeInfo> findNodes(Map<String, Object> params);

    /**
     * 查询当前可用的UE节点信息
     */
    List<UeNodeInfo> findAvailableNode();

    /**
     * 根据主键或节点IP查询UE节点信息
     */
    UeNodeInfo findNodeByIdOrIp(@Param("nodeId") String nodeId, @Param("nodeIp") String nodeIp);

    /**
     * 保存UE节点信息
     */
    int saveNode(UeNodeInfo info);

    /**
     * 根据主键修改UE节点信息
     */
    int updateNodeById(UeNodeInfo info);

    /**
     * 根据节点IP修改UE节点信息
     */
    int updateNodeByIp(UeNodeInfo info);

    /**
     * 删除UE节点信息
     */
    int deleteNode(String nodeId);
}
