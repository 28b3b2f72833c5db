package com.octo.android.robospice;

import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Stand-in for robospice's GsonSpringAndroidSpiceService: the service behind the spice manager, giving REST
 * requests a Spring RestTemplate that reads JSON with Gson (Spring's default HttpURLConnection request factory).
 */
public class GsonSpringAndroidSpiceService {
    public RestTemplate createRestTemplate() {
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        return restTemplate;
    }
}
