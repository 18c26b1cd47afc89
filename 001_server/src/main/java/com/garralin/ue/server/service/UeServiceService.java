/*
 * Declares scene service operations: plain and paged listing, plus create, start, stop and remove
 * calls whose outcome comes back in an OpRes holding the created record or a Boolean.
 */
package com.garralin.ue.server.service;

import com.garralin.ue.common.data.response.OpRes;
import com.garralin.ue.server.dto.ServiceDto;
import com.garralin.ue.server.dto.ServiceVo;
import com.garralin.ue.server.entity.UeServiceInfo;
import com.github.pagehelper.PageInfo;

import java.util.List;

public interface UeServiceService {
    List<UeServiceInfo> getSrvList(ServiceVo param);

    PageInfo<UeServiceInfo> getPageSrvList(ServiceVo param);

    OpRes<UeServiceInfo> createSceneSrv(ServiceDto data);

    OpRes<Boolean> startSceneSrv(ServiceDto data);

    OpRes<Boolean> stopSceneSrv(ServiceDto data);

    OpRes<Boolean> removeSceneSrv(String serviceId);
}
