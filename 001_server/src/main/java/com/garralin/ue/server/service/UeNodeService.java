/*
 * Declares node operations: plain and paged listing, lookup by the id inside a NodeVo, creation,
 * replace that creates when the id is missing, partial update and deletion by node id.
 */
package com.garralin.ue.server.service;

import com.garralin.ue.server.dto.NodeDto;
import com.garralin.ue.server.dto.NodeVo;
import com.garralin.ue.server.entity.UeNodeInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface UeNodeService {
    List<UeNodeInfo> getNodes(NodeVo param);

    PageInfo<UeNodeInfo> getPageNodes(NodeVo param);

    UeNodeInfo getNodeById(NodeVo param);

    UeNodeInfo createNode(NodeDto data);

    UeNodeInfo replaceNode(String nodeId, NodeDto data);

    UeNodeInfo updateNode(String nodeId, NodeDto data);

    boolean deleteNode(String nodeId);
}
