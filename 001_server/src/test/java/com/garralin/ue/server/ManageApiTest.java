/*
 * Exercises the management REST API end to end over real HTTP, covering the generated API docs and
 * create, read, patch, put, list, page and delete for nodes, assets, scenes and scene versions.
 * Each test drives the server through the ServerTestBase helpers, which send a request and parse
 * the JSON body. It then checks both the result code in the body and the stored effect. All tests
 * share one running app and database, so tests either clear ue_node first or make names and ids
 * unique with System.nanoTime.
 */
package com.garralin.ue.server;

import static org.assertj.core.api.Assertions.assertThat;

import cn.hutool.core.img.ImgUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.garralin.ue.common.constant.ResultCode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 管理接口：节点、资源、场景、版本与接口文档
 */
class ManageApiTest extends ServerTestBase {

    @Test
    void apiDocsListServerControllers() {
        // The group parameter picks one documentation group. The check only searches the raw JSON
        // for path strings, so placeholders like {sceneId} must match exactly.
        String docs = rest.getForObject("/v3/api-docs?group=ue-server-api", String.class);
        assertThat(docs).contains("/api/node/v1/list", "/api/assets/v1/create", "/api/ue/v1/scene/list",
                "/api/ue/v1/ver/{sceneId}/{version}", "/api/ue/v1/srv/create/{versionId}", "/api/logs/v1/ue/list");
        // Only a 200 status is checked for the docs page, not its content.
        assertThat(rest.getForEntity("/doc.html", String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
    }

    @Test
    void manageNodes() {
        // Clearing the table first makes the later list size of 2 exact, since other tests also
        // create nodes.
        jdbc.update("DELETE FROM ue_node");
        JSONObject node = post("/api/node/v1/create", "nodeIp", "127.0.0.2", "name", "node-a", "channelNum", "4")
                .getJSONObject("data");
        String nodeId = node.getStr("nodeId");
        // A new node starts at status 0 and channelUsed 0, even though channelNum was given as 4.
        assertThat(node.getInt("status")).isZero();
        assertThat(call(HttpMethod.GET, "/api/node/v1/" + nodeId, null).getJSONObject("data").getInt("channelUsed")).isZero();

        // 同一IP的第二个节点
        JSONObject dup = post("/api/node/v1/create", "nodeIp", "127.0.0.2", "name", "node-b");
        // A second node on an IP already in use is refused with C10009, so the IP behaves as a
        // unique key.
        assertThat(dup.getInt("code")).isEqualTo(ResultCode.C10009.getCode());
        // 缺少节点IP
        assertThat(post("/api/node/v1/create", "name", "no-ip").getInt("code")).isEqualTo(ResultCode.C10001.getCode());

        // PATCH只改给出的字段
        call(HttpMethod.PATCH, "/api/node/v1/" + nodeId, Map.of("nodeId", nodeId, "description", "patched"));
        // The PATCH sent only nodeId and description. name and channelNum reading back unchanged
        // shows that absent fields are left as they were, not cleared.
        JSONObject patched = call(HttpMethod.GET, "/api/node/v1/" + nodeId, null).getJSONObject("data");
        assertThat(patched.getStr("description")).isEqualTo("patched");
        assertThat(patched.getStr("name")).isEqualTo("node-a");
        assertThat(patched.getInt("channelNum")).isEqualTo(4);

        // PUT：存在则更新，不存在则新建
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("nodeIp", "127.0.0.3");
        form.add("name", "node-c");
        // fixed-node does not exist yet, so this PUT creates a node under that path id, which can
        // then be fetched by it.
        call(HttpMethod.PUT, "/api/node/v1/fixed-node", form);
        assertThat(call(HttpMethod.GET, "/api/node/v1/fixed-node", null).getJSONObject("data").getStr("name")).isEqualTo("node-c");

        // Two nodes remain, node-a and fixed-node, because the duplicate and the IP-less requests
        // added nothing.
        assertThat(list("/api/node/v1/list")).hasSize(2);
        // With pageNum and pageSize, data becomes a page object instead of a plain array. total
        // counts all matches (2), while list holds only pageSize rows (1).
        JSONObject page = call(HttpMethod.GET, "/api/node/v1/list?pageNum=1&pageSize=1", null).getJSONObject("data");
        assertThat(page.getInt("total")).isEqualTo(2);
        assertThat(page.getJSONArray("list")).hasSize(1);

        // The delete is confirmed by the nodeIp filter coming back empty.
        assertThat(call(HttpMethod.DELETE, "/api/node/v1/" + nodeId, null).getInt("code")).isEqualTo(200);
        assertThat(list("/api/node/v1/list?nodeIp=127.0.0.2")).isEmpty();
    }

    @Test
    void manageAssets() throws Exception {
        // A blank 40 by 20 PNG. Its exact bytes are compared after download, so the server must
        // store the upload unchanged.
        byte[] png = ImgUtil.toBytes(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), ImgUtil.IMAGE_TYPE_PNG);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", file("red.png", png));
        form.add("description", "image asset");
        JSONObject asset = call(HttpMethod.POST, "/api/assets/v1/create", form).getJSONObject("data");
        // The generated asset id keeps the upload's extension and so ends in .png, while name
        // keeps the original file name.
        String assetId = asset.getStr("assetId");
        assertThat(assetId).endsWith(".png");
        assertThat(asset.getStr("name")).isEqualTo("red.png");

        // A plain GET on the id returns the raw file bytes. Adding ?json returns the record
        // instead, with its fields at the top level rather than under data.
        assertThat(rest.getForObject("/api/assets/v1/" + assetId, byte[].class)).isEqualTo(png);
        assertThat(call(HttpMethod.GET, "/api/assets/v1/" + assetId + "?json", null).getStr("description")).isEqualTo("image asset");
        // The 40 by 20 source comes back exactly 8 by 4. Both sizes are 2:1, so this does not show
        // whether a different ratio would be kept.
        byte[] thumbnail = rest.getForObject("/api/assets/v1/" + assetId + "?thumbnail=8X4", byte[].class);
        BufferedImage image = ImgUtil.read(new ByteArrayInputStream(thumbnail));
        assertThat(image.getWidth()).isEqualTo(8);
        assertThat(image.getHeight()).isEqualTo(4);

        // The name filter finds the asset by its patched name, and the plain and paged lists agree
        // on one match.
        call(HttpMethod.PATCH, "/api/assets/v1/" + assetId, Map.of("name", "renamed-asset"));
        assertThat(list("/api/assets/v1/list?name=renamed-asset")).hasSize(1);
        JSONObject page = call(HttpMethod.GET, "/api/assets/v1/list?name=renamed-asset&pageNum=1&pageSize=5", null).getJSONObject("data");
        assertThat(page.getInt("total")).isEqualTo(1);

        // 逻辑删除：列表中不再出现，文件仍在
        call(HttpMethod.DELETE, "/api/assets/v1/" + assetId + "?logic=logic", null);
        // logic=logic removes the asset from lists, but the file is still served by its id.
        assertThat(list("/api/assets/v1/list?name=renamed-asset")).isEmpty();
        assertThat(rest.getForObject("/api/assets/v1/" + assetId, byte[].class)).isEqualTo(png);
        // 全部删除：记录和文件都删除
        assertThat(call(HttpMethod.DELETE, "/api/assets/v1/" + assetId + "?logic=all", null).getInt("code")).isEqualTo(200);
        // logic=all deletes the stored file too; the path expected is the public folder under the
        // test storage path.
        assertThat(Paths.get("target/test-storage/public", assetId)).doesNotExist();
        // After the full delete, a JSON lookup reports C10008 and a second full delete returns
        // 500, so deleting twice is an error rather than a no-op.
        assertThat(call(HttpMethod.GET, "/api/assets/v1/" + assetId + "?json", null).getInt("code"))
                .isEqualTo(ResultCode.C10008.getCode());
        assertThat(call(HttpMethod.DELETE, "/api/assets/v1/" + assetId + "?logic=all", null).getInt("code")).isEqualTo(500);
    }

    @Test
    void replaceAssetCreatesItWhenAbsent() {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", file("a.txt", "v1".getBytes()));
        // The nanoTime suffix keeps the id unused, so the PUT takes its create branch.
        String assetId = "replaced-" + System.nanoTime();
        JSONObject created = call(HttpMethod.PUT, "/api/assets/v1/" + assetId, form).getJSONObject("data");
        // The uploaded file's extension is appended to the path id, so replaced-N becomes
        // replaced-N.txt, and the content is read back at that new id.
        assertThat(created.getStr("assetId")).isEqualTo(assetId + ".txt");
        assertThat(rest.getForObject("/api/assets/v1/" + assetId + ".txt", String.class)).isEqualTo("v1");
    }

    @Test
    void manageScenes() {
        // A unique type lets the type filter isolate this test's scenes from scenes left by other
        // tests.
        String type = "type-" + System.nanoTime();
        JSONObject scene = post("/api/ue/v1/scene/create", "name", "City", "type", type).getJSONObject("data");
        String sceneId = scene.getStr("sceneId");
        assertThat(call(HttpMethod.GET, "/api/ue/v1/scene/" + sceneId, null).getJSONObject("data").getStr("name")).isEqualTo("City");
        assertThat(list("/api/ue/v1/scene/list?type=" + type)).hasSize(1);
        // A startTime far in the future excludes the scene just created, so startTime acts as a
        // lower bound on the scene's time.
        assertThat(list("/api/ue/v1/scene/list?type=" + type + "&startTime=2999-01-01 00:00:00")).isEmpty();
        JSONObject page = call(HttpMethod.GET, "/api/ue/v1/scene/list?type=" + type + "&pageNum=1&pageSize=10", null).getJSONObject("data");
        assertThat(page.getJSONArray("list")).hasSize(1);

        // Only description is patched; name must still read City afterwards.
        call(HttpMethod.PATCH, "/api/ue/v1/scene/" + sceneId, Map.of("description", "night"));
        JSONObject patched = call(HttpMethod.GET, "/api/ue/v1/scene/" + sceneId, null).getJSONObject("data");
        assertThat(patched.getStr("description")).isEqualTo("night");
        assertThat(patched.getStr("name")).isEqualTo("City");

        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("name", "Town");
        form.add("type", type);
        String newId = "scene-" + System.nanoTime();
        // An unused path id makes this PUT create a second scene of the same type, raising the
        // filtered count to 2.
        call(HttpMethod.PUT, "/api/ue/v1/scene/" + newId, form);
        assertThat(list("/api/ue/v1/scene/list?type=" + type)).hasSize(2);

        // 删除为逻辑删除：列表中不再出现，按标识仍可查到
        call(HttpMethod.DELETE, "/api/ue/v1/scene/" + sceneId, null);
        // This local JSONArray named rest shadows the inherited rest template for the rest of the
        // method.
        JSONArray rest = list("/api/ue/v1/scene/list?type=" + type);
        assertThat(rest).hasSize(1);
        assertThat(rest.getJSONObject(0).getStr("sceneId")).isEqualTo(newId);
        // The scene delete is logical: the list leaves the scene out, but it can still be fetched
        // by id with deletedAt set.
        assertThat(call(HttpMethod.GET, "/api/ue/v1/scene/" + sceneId, null).getJSONObject("data").get("deletedAt")).isNotNull();
    }

    @Test
    void manageVersions() {
        byte[] content = "scene package".getBytes();
        // createVersion makes a new scene every time, so version 1.0 never clashes with versions
        // from other tests.
        JSONObject version = createVersion("1.0", content);
        String versionId = version.getStr("versionId");
        String sceneId = version.getStr("sceneId");
        // The version id keeps the .zip extension of the uploaded file.
        assertThat(versionId).endsWith(".zip");

        // A version can be downloaded by its id or by scene id plus version number. The id
        // download names the original file scene.zip in Content-Disposition.
        ResponseEntity<byte[]> byId = rest.getForEntity("/api/ue/v1/ver/" + versionId, byte[].class);
        assertThat(byId.getBody()).isEqualTo(content);
        assertThat(byId.getHeaders().getFirst("Content-Disposition")).contains("scene.zip");
        assertThat(rest.getForObject("/api/ue/v1/ver/" + sceneId + "/1.0", byte[].class)).isEqualTo(content);
        // ?json on the scene/number path returns the version record, which shows both ways of
        // addressing reach the same versionId.
        assertThat(call(HttpMethod.GET, "/api/ue/v1/ver/" + sceneId + "/1.0?json", null).getStr("versionId")).isEqualTo(versionId);

        // config is sent as a nested object and read back as one, with fps still 60. versionNo is
        // untouched by the patch.
        call(HttpMethod.PATCH, "/api/ue/v1/ver/" + versionId, Map.of("description", "first", "config", Map.of("fps", 60)));
        JSONObject patched = call(HttpMethod.GET, "/api/ue/v1/ver/" + versionId + "?json", null);
        assertThat(patched.getStr("description")).isEqualTo("first");
        assertThat(patched.getJSONObject("config").getInt("fps")).isEqualTo(60);
        assertThat(patched.getStr("versionNo")).isEqualTo("1.0");
        assertThat(list("/api/ue/v1/ver/list")).anyMatch(v -> versionId.equals(((JSONObject) v).getStr("versionId")));

        // A logical delete drops the version from the list, but the file still downloads by id.
        call(HttpMethod.DELETE, "/api/ue/v1/ver/" + versionId + "?logic=logic", null);
        assertThat(list("/api/ue/v1/ver/list")).noneMatch(v -> versionId.equals(((JSONObject) v).getStr("versionId")));
        assertThat(rest.getForObject("/api/ue/v1/ver/" + versionId, byte[].class)).isEqualTo(content);

        // After logic=all, download by id answers 500 while the scene/number lookup answers
        // C10008, so the two paths report a missing version differently.
        call(HttpMethod.DELETE, "/api/ue/v1/ver/" + versionId + "?logic=all", null);
        assertThat(call(HttpMethod.GET, "/api/ue/v1/ver/" + versionId, null).getInt("code")).isEqualTo(500);
        assertThat(call(HttpMethod.GET, "/api/ue/v1/ver/" + sceneId + "/1.0", null).getInt("code")).isEqualTo(ResultCode.C10008.getCode());
    }

    @Test
    void versionCreateRejectsMissingFieldsAndDuplicates() {
        JSONObject version = createVersion("2.0", "v2".getBytes());
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", file("scene.zip", "again".getBytes()));
        form.add("sceneId", version.getStr("sceneId"));
        // Without versionNo the upload fails with C10001, the same missing-field code node
        // creation uses.
        assertThat(call(HttpMethod.POST, "/api/ue/v1/ver/create", form).getInt("code")).isEqualTo(ResultCode.C10001.getCode());
        form.add("versionNo", "2.0");
        // Reusing version 2.0 on the same scene gives C10016. The stored file still reads v2, so
        // the rejected upload did not overwrite it.
        assertThat(call(HttpMethod.POST, "/api/ue/v1/ver/create", form).getInt("code")).isEqualTo(ResultCode.C10016.getCode());
        assertThat(rest.getForObject("/api/ue/v1/ver/" + version.getStr("versionId"), String.class)).isEqualTo("v2");
    }
}
