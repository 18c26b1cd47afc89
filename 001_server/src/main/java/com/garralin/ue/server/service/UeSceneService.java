/*
 * Declares scene operations: plain and paged listing, lookup by the id inside a SceneVo, creation,
 * replace that falls back to creation for an unknown id, partial update and delete by scene id.
 */
package com.garralin.ue.server.service;

import com.garralin.ue.server.dto.SceneDto;
import com.garralin.ue.server.dto.SceneVo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface UeSceneService {
    List<UeSceneInfo> getUeScenes(SceneVo param);

    PageInfo<UeSceneInfo> getPageUeScenes(SceneVo param);

    UeSceneInfo getUeScene(SceneVo sceneVo);

    UeSceneInfo createUeScene(SceneDto data);

    UeSceneInfo replaceUeScene(String sceneId, SceneDto data);

    UeSceneInfo updateUeScene(String sceneId, SceneDto data);

    boolean deleteUeScene(String sceneId);
}
