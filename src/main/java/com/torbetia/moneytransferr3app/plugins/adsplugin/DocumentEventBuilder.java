/*
 * Builds a javascript: URL that fires a Cordova document event with optional arguments. For
 * example, the name onAdFailed with the params {"a":1} gives
 * javascript:cordova.fireDocumentEvent('onAdFailed',{"a":1});. The name is inserted between single
 * quotes as given.
 */
package com.torbetia.moneytransferr3app.plugins.adsplugin;

import org.json.JSONObject;

public class DocumentEventBuilder {
    private String eventName;
    private String eventParams;

    public DocumentEventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public String buildScript() {
        StringBuilder script = new StringBuilder();
        script.append("javascript:cordova.fireDocumentEvent('");
        script.append(eventName);
        script.append("'");
        // Null or "" params, including a null JSON passed to setParamsJson, leave out the argument
        // and the comma.
        if (this.eventParams != null && !"".equals(this.eventParams)) {
            script.append(",");
            script.append(this.eventParams);
        }
        script.append(");");
        return script.toString();
    }

    public DocumentEventBuilder setParams(String params) {
        this.eventParams = params;
        return this;
    }

    public DocumentEventBuilder setParamsJson(JSONObject params) {
        if (params == null) {
            this.setParams("");
            return this;
        }
        this.setParams(params.toString());
        return this;
    }
}
