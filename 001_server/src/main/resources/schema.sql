-- UE Server 数据库表结构（启动时不存在则创建）
CREATE TABLE IF NOT EXISTS ue_node (
    node_id      VARCHAR(64)  NOT NULL PRIMARY KEY COMMENT '节点标识',
    node_ip      VARCHAR(64)  NOT NULL COMMENT '节点IP',
    name         VARCHAR(255) COMMENT '名称',
    description  VARCHAR(1024) COMMENT '描述',
    type         VARCHAR(64)  COMMENT '类型',
    owner        VARCHAR(64)  COMMENT '所属人',
    status       INT          COMMENT '节点状态：1在线，0离线',
    channel_used INT          NOT NULL DEFAULT 0 COMMENT '通道占用数',
    channel_num  INT          COMMENT '通道数，为空不限',
    metadata     JSON         COMMENT '节点系统信息',
    created_at   DATETIME,
    updated_at   DATETIME,
    deleted_at   DATETIME
) DEFAULT CHARSET = utf8mb4 COMMENT 'UE渲染节点';

CREATE TABLE IF NOT EXISTS ue_asset (
    asset_id    VARCHAR(128) NOT NULL PRIMARY KEY COMMENT '资源标识',
    call_id     VARCHAR(255) COMMENT '文件存储标识',
    name        VARCHAR(255) COMMENT '名称',
    description VARCHAR(1024) COMMENT '描述',
    type        VARCHAR(64)  COMMENT '类型',
    owner       VARCHAR(64)  COMMENT '所属人',
    created_at  DATETIME,
    updated_at  DATETIME,
    deleted_at  DATETIME
) DEFAULT CHARSET = utf8mb4 COMMENT 'UE资源';

CREATE TABLE IF NOT EXISTS ue_scene (
    scene_id    VARCHAR(128) NOT NULL PRIMARY KEY COMMENT '场景标识',
    name        VARCHAR(255) COMMENT '名称',
    description VARCHAR(1024) COMMENT '描述',
    type        VARCHAR(64)  COMMENT '类型',
    tags        VARCHAR(255) COMMENT '标签',
    thumbnail   VARCHAR(1024) COMMENT '缩略图URL',
    owner       VARCHAR(64)  COMMENT '所属人',
    created_at  DATETIME,
    updated_at  DATETIME,
    deleted_at  DATETIME
) DEFAULT CHARSET = utf8mb4 COMMENT 'UE场景';

CREATE TABLE IF NOT EXISTS ue_version (
    version_id  VARCHAR(128) NOT NULL PRIMARY KEY COMMENT '版本标识（场景文件名）',
    scene_id    VARCHAR(128) NOT NULL COMMENT '场景标识',
    version_no  VARCHAR(64)  NOT NULL COMMENT '版本号',
    name        VARCHAR(255) COMMENT '名称',
    description VARCHAR(1024) COMMENT '描述',
    type        VARCHAR(64)  COMMENT '类型',
    tags        VARCHAR(255) COMMENT '标签',
    owner       VARCHAR(64)  COMMENT '所属人',
    config      JSON         COMMENT '场景配置',
    deploy      JSON         COMMENT '部署信息',
    created_at  DATETIME,
    updated_at  DATETIME,
    deleted_at  DATETIME
) DEFAULT CHARSET = utf8mb4 COMMENT 'UE场景版本';

CREATE TABLE IF NOT EXISTS ue_service (
    service_id VARCHAR(64)  NOT NULL PRIMARY KEY COMMENT '服务标识',
    version_id VARCHAR(128) COMMENT '版本标识',
    scene_id   VARCHAR(128) COMMENT '场景标识',
    node_ip    VARCHAR(64)  COMMENT '部署节点IP',
    status     INT          COMMENT '服务状态：1正常，0异常',
    metadata   JSON         COMMENT '场景元数据',
    created_at DATETIME,
    updated_at DATETIME
) DEFAULT CHARSET = utf8mb4 COMMENT 'UE场景服务';

CREATE TABLE IF NOT EXISTS ue_log (
    log_id      VARCHAR(64) NOT NULL PRIMARY KEY COMMENT '日志标识',
    type        VARCHAR(32) COMMENT '日志类型',
    description VARCHAR(255) COMMENT '日志描述',
    scene       VARCHAR(512) COMMENT '场景名称[版本号]',
    service_id  VARCHAR(64) COMMENT '场景服务标识',
    client_ip   VARCHAR(64) COMMENT '客户端IP',
    result      VARCHAR(16) COMMENT '操作结果',
    error       VARCHAR(1024) COMMENT '错误描述',
    created_at  DATETIME
) DEFAULT CHARSET = utf8mb4 COMMENT 'UE操作日志';
