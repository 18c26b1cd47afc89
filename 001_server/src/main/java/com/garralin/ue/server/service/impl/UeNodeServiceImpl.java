/*
 * Manages node records keyed by IP address. The CRUD methods build entities from DTOs and treat
 * the IP as unique, so createNode refuses an address that is already registered. nodeConnected,
 * nodeDisconnected and receiveNodeSystem update rows by IP, and nodeConnected registers an unknown
 * address as a new online node.
 */
package com.garralin.ue.server.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;

import com.garralin.ue.server.dao.UeNodeDao;
import com.garralin.ue.server.dto.NodeDto;
import com.garralin.ue.server.dto.NodeVo;
import com.garralin.ue.server.entity.UeNodeInfo;
import com.garralin.ue.server.enums.NodeStatus;
import com.garralin.ue.server.service.UeNodeService;
import com.garralin.ue.signal.service.UeAgentService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional
public class UeNodeServiceImpl extends UeAgentService implements UeNodeService {
    @Resource
    private UeNodeDao nodeDao;

    @Override
    public List<UeNodeInfo> getNodes(NodeVo param) {
        Map<String, Object> query = param.getParams();
        query.put("nodeIp", param.getNodeIp());
        return nodeDao.findNodes(query);
    }

    @Override
    public PageInfo<UeNodeInfo> getPageNodes(NodeVo param) {
        // startPage pages the DAO query that getNodes runs next on this thread.
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        List<UeNodeInfo> dataList = getNodes(param);
        return new PageInfo<>(dataList);
    }

    @Override
    public UeNodeInfo getNodeById(NodeVo param) {
        // Only the nodeId from param is used.
        return nodeDao.findNodeByIdOrIp(param.getNodeId(), null);
    }

    @Override
    public UeNodeInfo createNode(NodeDto data) {
        // 验证当前节点服务器是否已注册
        UeNodeInfo nodeExist = nodeDao.findNodeByIdOrIp(null, data.getNodeIp());
        if (nodeExist != null) {
            return null;
        }
        // 创建新的节点
        String nodeId = IdUtil.nanoId();
        // A supplied nodeId, as replaceNode passes, replaces the generated one.
        nodeId = ObjectUtil.isNotEmpty(data.getNodeId()) ? data.getNodeId() : nodeId;
        UeNodeInfo nodeInfo = new UeNodeInfo();
        BeanUtil.copyProperties(data, nodeInfo);
        nodeInfo.setNodeId(nodeId);
        nodeInfo.setCreatedAt(new Date());
        // Without a status the node starts offline; a status that was given has already been
        // copied above.
        if (ObjectUtil.isNull(data.getStatus())) {
            nodeInfo.setStatus(NodeStatus.offline.code);
        }
        nodeDao.saveNode(nodeInfo);
        return nodeInfo;
    }

    @Override
    public UeNodeInfo replaceNode(String nodeId, NodeDto data) {
        // Unknown ids go to createNode, so replace returns null when the id is new but its IP
        // belongs to another node.
        UeNodeInfo nodeInfo = nodeDao.findNodeByIdOrIp(nodeId, null);
        if (ObjectUtil.isNull(nodeInfo)) {
            data.setNodeId(nodeId); // 没有，则新建一个资源
            return createNode(data);
        }
        return updateNode(nodeId, data);
    }

    @Override
    public UeNodeInfo updateNode(String nodeId, NodeDto data) {
        // Builds the entity from the DTO without loading the row, so the result holds only DTO
        // fields, id and updatedAt.
        UeNodeInfo nodeInfo = new UeNodeInfo();
        BeanUtil.copyProperties(data, nodeInfo);
        nodeInfo.setNodeId(nodeId);
        nodeInfo.setUpdatedAt(new Date());
        nodeDao.updateNodeById(nodeInfo);
        return nodeInfo;
    }

    @Override
    public boolean deleteNode(String nodeId) {
        return nodeDao.deleteNode(nodeId) > 0;
    }

    public void nodeConnected(String address) {
        // 更新已有节点状态
        UeNodeInfo nodeInfo = new UeNodeInfo();
        nodeInfo.setNodeIp(address);
        nodeInfo.setStatus(NodeStatus.online.code);
        int flag = nodeDao.updateNodeByIp(nodeInfo);
        // 不存在，则新建一个节点
        if (flag <= 0) {
            NodeDto dto = new NodeDto();
            dto.setName(address);
            dto.setNodeIp(address);
            dto.setDescription("自动注册");
            dto.setStatus(NodeStatus.online.code);
            this.createNode(dto);
        }
    }

    /**
     * Only updates an existing row; an unknown address is not registered.
     */
    public void nodeDisconnected(String address) {
        // 更新已有节点状态
        UeNodeInfo nodeInfo = new UeNodeInfo();
        nodeInfo.setNodeIp(address);
        nodeInfo.setStatus(NodeStatus.offline.code);
        nodeDao.updateNodeByIp(nodeInfo);
    }

    /**
     * address must be a String at runtime for the cast; an empty or null map leaves the row
     * untouched.
     */
    public void receiveNodeSystem(Object address, Map<String, Object> system) {
        // 更新系统信息
        if (ObjectUtil.isNotEmpty(system)) {
            UeNodeInfo nodeInfo = new UeNodeInfo();
            nodeInfo.setNodeIp((String) address);
            nodeInfo.setMetadata(system);
            nodeDao.updateNodeByIp(nodeInfo);
        }
    }
}
