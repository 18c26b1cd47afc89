/*
 * MyBatis type handler for JSON columns. On write, any Java object is serialized to a JSON string;
 * on read, the column text is parsed back into a JSON object. BaseTypeHandler handles null
 * parameters itself, so only non-null values reach the write path.
 */
package com.garralin.ue.server.handler;

import cn.hutool.json.JSONUtil;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * JSON字段：任意对象写入为JSON字符串，读出为JSONObject
 */
public class JsonTypeHandler extends BaseTypeHandler<Object> {

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Object parameter, JdbcType jdbcType) throws SQLException {
        ps.setString(i, JSONUtil.toJsonStr(parameter));
    }

    @Override
    public Object getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return parse(rs.getString(columnName));
    }

    @Override
    public Object getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return parse(rs.getString(columnIndex));
    }

    @Override
    public Object getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return parse(cs.getString(columnIndex));
    }

    private Object parse(String json) {
        // A SQL NULL stays null instead of being parsed.
        return json == null ? null : JSONUtil.parseObj(json);
    }
}
