/*
 * 替身（stand-in）：e签宝电子签章 SDK 的一部分，见 README“替身”一节。
 * 用 Java2D 画出模板印章。
 */
package com.timevale.esign.sdk.tech.service;

import com.timevale.esign.sdk.tech.bean.result.AddSealResult;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * 模板印章：个人章为方形或长方形，企业章为圆形带五角星
 */
public class TemplateSealService {

    /**
     * 为账户生成模板印章
     *
     * @param accountId 账户
     * @param person    是否个人章
     * @param template  模板：个人 SQUARE、RECTANGLE；企业 STAR
     * @param color     颜色：RED、BLUE、BLACK
     */
    public AddSealResult addTemplateSeal(String accountId, boolean person, String template, String color) {
        String name = AccountService.accountName(accountId);
        if (name == null) {
            return new AddSealResult(1002, "账户不存在", null);
        }
        Color paint = "RED".equals(color) ? Color.RED : "BLUE".equals(color) ? Color.BLUE
                : "BLACK".equals(color) ? Color.BLACK : null;
        if (paint == null) {
            return new AddSealResult(1003, "不支持的印章颜色：" + color, null);
        }
        boolean supported = person ? "SQUARE".equals(template) || "RECTANGLE".equals(template) : "STAR".equals(template);
        if (!supported) {
            return new AddSealResult(1004, "不支持的印章模板：" + template, null);
        }
        int width = 200;
        int height = "RECTANGLE".equals(template) ? 100 : 200;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(paint);
        g.setStroke(new BasicStroke(6));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(28, 170 / Math.max(1, name.length()))));
        FontMetrics metrics = g.getFontMetrics();
        if (person) {
            g.drawRect(4, 4, width - 8, height - 8);
            g.drawString(name, (width - metrics.stringWidth(name)) / 2, (height + metrics.getAscent()) / 2 - 4);
        } else {
            g.drawOval(4, 4, width - 8, height - 8);
            g.fillPolygon(star(width / 2, height / 2 + 10, 36));
            g.drawString(name, (width - metrics.stringWidth(name)) / 2, 60);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return new AddSealResult(1005, "印章生成失败：" + e.getMessage(), null);
        }
        return new AddSealResult(0, "成功", Base64.getEncoder().encodeToString(out.toByteArray()));
    }

    private static Polygon star(int cx, int cy, int radius) {
        Polygon star = new Polygon();
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? radius : radius * 0.4;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            star.addPoint((int) (cx + r * Math.cos(angle)), (int) (cy + r * Math.sin(angle)));
        }
        return star;
    }
}
