/*
 * Serializable holder pairing an Integer response code with a list of CityInfo entries; both are
 * plain fields with no checks, so either may be null until set.
 */
package model;

import java.io.Serializable;
import java.util.List;

public class CityInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer response_code;  // 返回码
    private List<CityInfo> info;

    public Integer getResponse_code() {
        return response_code;
    }

    public void setResponse_code(Integer response_code) {
        this.response_code = response_code;
    }

    public List<CityInfo> getInfo() {
        return info;
    }

    public void setInfo(List<CityInfo> info) {
        this.info = info;
    }
}
