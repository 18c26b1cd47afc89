/*
 * Declares version operations over UeSceneInfo records: plain and paged listing from a SceneVo, a
 * metadata lookup and an untyped scene read from a VersionVo, create, replace and update from a
 * VersionDto, and delete by version id and mode.
 */
package com.garralin.ue.server.service;

import com.garralin.ue.server.dto.SceneVo;
import com.garralin.ue.server.dto.VersionDto;
import com.garralin.ue.server.dto.VersionVo;
import com.garralin.ue.server.entity.UeSceneInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface UeVersionService {

    List<UeSceneInfo> getUeList(SceneVo param);

    PageInfo<UeSceneInfo> getPageUeList(SceneVo param);

    UeSceneInfo getSceneMeta(VersionVo param);

    Object getScene(VersionVo param);

    UeSceneInfo createUeVersion(VersionDto data);

    UeSceneInfo replaceUeVersion(VersionDto data);

    UeSceneInfo updateUeVersion(VersionDto data);

    boolean deleteUeVersion(String versionId,String mode);
}
