/*
 * Runs ArticleParser on a page kept in the test resources, served by a local HttpServer that the
 * test sets as the HTTP proxy, so a request to any host is answered from /article plus the URL's
 * path plus ".html". The server starts once before the tests and stops after them. parse sets the
 * proxy properties only around one call and then puts the earlier values back. The test checks the
 * parsed title, author, account, pictures and body, and that a path with no resource gives null.
 */
package com.zenbero.ldd.kuosan.article;

import com.sun.net.httpserver.HttpServer;
import com.zenbero.ldd.kuosan.article.model.*;
import com.zenbero.ldd.kuosan.article.parser.ArticleParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.*;

import static org.junit.Assert.*;

/** ArticleParser on a page made for the test (src/test/resources/article), served by this test as the proxy. */
@RunWith(RobolectricTestRunner.class)
public class ArticleParserTest {

    /**
     * Shared by every test in the class; started in servePages and stopped in stopPages.
     */
    private static HttpServer pages;

    @BeforeClass
    public static void servePages() throws Exception {
        // Port 0 lets the system pick a free port, which parse reads back through getAddress.
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", ex -> {
            // Only the path is used, so query and fragment play no part: the first test's URL maps
            // to /article/wechat_page.html.
            InputStream in = ArticleParserTest.class.getResourceAsStream("/article" + ex.getRequestURI().getPath() + ".html");
            // A missing resource gets a 404 with a one-byte body, because a length of zero would
            // tell HttpServer to send a chunked body of open length.
            byte[] body = in == null ? new byte[1] : in.readAllBytes();
            ex.sendResponseHeaders(in == null ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        pages.start();
    }

    @AfterClass
    public static void stopPages() {
        pages.stop(0);
    }

    private static ArticlePareseModel parse(String url) {
        // System.setProperty returns the earlier value, or null if there was none, and the finally
        // block puts that back or clears it so later tests see the JVM's own proxy settings.
        String host = System.setProperty("http.proxyHost", "127.0.0.1");
        String port = System.setProperty("http.proxyPort", String.valueOf(pages.getAddress().getPort()));
        try {
            return new ArticleParser().parseArticle(url);
        } finally {
            for (String[] p : new String[][]{{"http.proxyHost", host}, {"http.proxyPort", port}}) {
                if (p[1] == null) {
                    System.clearProperty(p[0]);
                } else {
                    System.setProperty(p[0], p[1]);
                }
            }
        }
    }

    @Test
    public void readsTitleAuthorAccountPicturesAndBodyOrNothingWithoutPage() {
        ArticlePareseModel model = parse("http://mp.weixin.qq.com/wechat_page?__biz=parser&mid=1#wechat_redirect");
        // the author: the exact meta class without an id, its own text only
        assertEquals(Arrays.asList("解析测试标题", "解析测试标题", "测试作者", "测试公众号"),
                Arrays.asList(model.getTitle(), model.getSubTitle(), model.getAuthor(), model.getOfficialAccounts()));

        // every picture of the page, query stripped, one per address; res.wx.qq.com and empty ones left out
        HashMap<String, ArticleImage> images = model.getArticleImages();
        // Both sides go through TreeSet, so the check ignores the map's order.
        assertEquals(new TreeSet<>(Arrays.asList("http://img.parser.example/logo.png", "http://mmbiz.qpic.cn/pic/640",
                "http://mmbiz.qpic.cn/pic/b.png")), new TreeSet<>(images.keySet()));
        ArticleImage lazy = images.get("http://mmbiz.qpic.cn/pic/640");
        assertEquals(Arrays.asList("http://mmbiz.qpic.cn/pic/640", "http://mmbiz.qpic.cn/pic/640", "jpeg"),
                Arrays.asList(lazy.getDataSrc(), lazy.getPicSourceUrl(), lazy.getPicExtension()));
        assertEquals("png", images.get("http://mmbiz.qpic.cn/pic/b.png").getPicExtension());   // file extension over data-type

        // the body alone, stripped addresses written back, the video's data-src as its src
        String html = model.getHtmlContent();
        assertTrue(html, html.startsWith("<div class=\"rich_media_content\" id=\"js_content\">") && html.contains("正文第一段"));
        assertTrue(html, html.contains("<img data-src=\"http://mmbiz.qpic.cn/pic/640\" data-type=\"jpeg\" src=\"http://mmbiz.qpic.cn/pic/640\">"));
        assertFalse(html, html.contains("wx_fmt") || html.contains("tp=webp") || html.contains("again=1") || html.contains("解析测试标题"));
        assertTrue(html, html.contains("src=\"http://v.qq.com/iframe/player.html?vid=abc\""));

        assertNull(parse("http://mp.weixin.qq.com/missing"));   // no page: nothing
    }
}
