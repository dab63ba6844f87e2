/*
 * Stand-in for the app's backend (api.php on backend.example, register.example, server.example,
 * admin.sample-host.example) and for the store page: see README.md, "Stand-ins".
 */
package com.raldetra.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's backend: answers the api calls (api.php?api=...) from the
 * data file and what the app sent before, and serves the store page, the images and the pages
 * that the data points to.
 */
final class Api implements HttpHandler {
    static final String NOT_AUTHORISED = "You are not authorised to view this content";
    private static final int[] COLOURS = {0x1565C0, 0x2E7D32, 0xC62828, 0xEF6C00, 0x6A1B9A, 0x00838F, 0x4E342E, 0x37474F};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Object> state;

    Api(Map<String, Object> state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            String text = (String) state.get("contentText");
            if (path.equals("/api.php")) {
                params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                int failStatus = (Integer) state.get("failStatus");
                Object answer = failStatus != 0 ? error(state.get("failRemark")) : api(params.getOrDefault("api", ""), params);
                send(exchange, failStatus != 0 ? failStatus : 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/store/apps/details") && map(content().get("store")).get("package").equals(params.get("id"))) {
                send(exchange, 200, "text/html; charset=utf-8", page(params.get("id"),
                        "<div itemprop=\"softwareVersion\"> " + state.get("version") + " </div>"));
            } else if (path.matches("/vi/[^/]+/0\\.jpg") && text.contains("v=" + path.split("/")[2] + "\"")) {
                send(exchange, 200, "image/png", png(path));
            } else if (path.endsWith(".png") && text.contains("backend.example" + path)) {
                send(exchange, 200, "image/png", png(path));
            } else if (path.endsWith(".html") && text.contains("backend.example" + path)) {
                String title = path.substring(path.lastIndexOf('/') + 1, path.length() - 5).replaceAll("[-_]", " ");
                send(exchange, 200, "text/html; charset=utf-8", page(title,
                        "<h1>" + title + "</h1><p>A page of the backend stand-in (" + path + ").</p>"));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Object api(String api, Map<String, String> params) {
        Map<String, Object> content = content();
        if (!content.get("appid").equals(params.get("appid"))) {
            return error("Unknown app");
        }
        String phone = digits(params.containsKey("phone1") ? params.get("phone1") : params.get("phone_no"));
        switch (api) {
            case "update": {
                String last = (String) state.get("lastUpdate");
                boolean older = number(params.get("time")) < Long.parseLong(last);
                return json("status", "ok", "result", json("update", String.valueOf(older), "last_update", last));
            }
            case "get_settings_2":
                return json("status", "ok", "result", content.get("settings"), "banners", content.get("banners"));
            case "get_updates_5":
                return json("status", "ok", "result", content.get("result"));
            case "register": {
                if (phone.isEmpty() || !((List<String>) state.get("members")).contains(phone)) {
                    return json("status", "error", "result", "", "remark", NOT_AUTHORISED);
                }
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                ((Map<String, String>) state.get("codes")).put(phone, code);
                System.out.println("code for " + params.get("phone1") + ": " + code);
                return json("status", "ok", "result", code, "remark", "Code sent");
            }
            case "list_groups": {
                List<String> chosen = ((Map<String, List<String>>) state.get("groups")).getOrDefault(phone, List.of());
                List<Object> groups = new ArrayList<>();
                for (Object group : (List<Object>) content.get("groups")) {
                    Object id = map(group).get("id");
                    groups.add(json("id", id, "name", map(group).get("name"), "selected", chosen.contains(id) ? 1 : 0));
                }
                return json("status", "ok", "result", json("groups", groups));
            }
            case "select_groups": {
                String ids = params.getOrDefault("selected_group_ids", "");
                List<String> chosen = ids.isEmpty() ? List.of() : List.of(ids.split(","));
                for (String id : chosen) {
                    if (((List<Object>) content.get("groups")).stream().noneMatch(group -> id.equals(map(group).get("id")))) {
                        return error("Unknown group " + id);
                    }
                }
                ((Map<String, List<String>>) state.get("groups")).put(phone, chosen);
                return json("status", "ok");
            }
            case "get_messages_2": {
                List<Object> messages = (List<Object>) state.get("messages");
                List<Object> newestFirst;
                synchronized (messages) {
                    newestFirst = new ArrayList<>(messages);
                }
                Collections.reverse(newestFirst);
                return json("status", "ok", "result", newestFirst);
            }
            case "send_message": {
                String message = params.getOrDefault("message", "").trim();
                if (message.isEmpty()) {
                    return error("The message is empty");
                }
                List<Object> messages = (List<Object>) state.get("messages");
                synchronized (messages) {
                    long id = messages.isEmpty() ? 1 : number(String.valueOf(map(messages.get(messages.size() - 1)).get("id"))) + 1;
                    messages.add(json("id", String.valueOf(id),
                            "heading", params.getOrDefault("heading", "Message from " + phone),
                            "description", message,
                            "date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                            "image", "", "thumbnail", ""));
                }
                return json("status", "ok", "remark", "Message sent");
            }
            case "add_family_contact": {
                if (!hasTarget(params.get("menu_id"), "family")) {
                    return error("Unknown family");
                }
                List<Object> contacts = (List<Object>) state.get("contacts");
                synchronized (contacts) {
                    for (Object contact : contacts) {
                        if (map(contact).get("menu_id").equals(params.get("menu_id"))
                                && digits((String) map(contact).get("text_16")).equals(digits(params.get("text_16")))) {
                            return error("Mobile number already exists");
                        }
                    }
                    contacts.add(new LinkedHashMap<String, Object>(params));
                }
                return json("status", "ok", "remark", "Saved");
            }
            case "submit_form": {
                String menuId = params.get("menu_id");
                if (!hasTarget(menuId, "form")) {
                    return error("Unknown form");
                }
                for (Object field : (List<Object>) map(content.get("result")).get("formfields")) {
                    Map<String, Object> f = map(field);
                    String value = params.getOrDefault(f.get("input_type") + "_" + f.get("id"), "");
                    if (String.valueOf(f.get("menu_id")).equals(menuId) && "1".equals(f.get("required")) && value.isBlank()) {
                        return error(f.get("label") + " is required");
                    }
                }
                ((List<Object>) state.get("forms")).add(new LinkedHashMap<String, Object>(params));
                return json("status", "ok", "remark", "Submitted");
            }
            default:
                return error("Unknown api " + api);
        }
    }

    /** Whether a dashboard tile or menu item of this id has this target. */
    @SuppressWarnings("unchecked")
    private boolean hasTarget(String id, String target) {
        Map<String, Object> result = map(content().get("result"));
        for (String table : new String[] {"dashboard", "menu"}) {
            for (Object item : (List<Object>) result.get(table)) {
                if (String.valueOf(map(item).get("id")).equals(id) && target.equals(map(item).get("target"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Map<String, Object> content() {
        return map(state.get("content"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object object) {
        return (Map<String, Object>) object;
    }

    private static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static Map<String, Object> error(Object remark) {
        return json("status", "error", "result", "", "remark", remark);
    }

    /** Phone numbers are compared by their digits alone ("+91 98765" and "9198765" match). */
    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Form or query fields; a field given twice keeps its last value. */
    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** A picture in one solid colour chosen by its path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
