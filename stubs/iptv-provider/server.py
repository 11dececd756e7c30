#!/usr/bin/env python3
"""A stand-in for an IPTV provider, for running and testing the app on this machine.

It serves, from the JSON in its data folder: an M3U playlist (Xtream get.php form and a plain
path), the Xtream player API (player_api.php), an XMLTV guide with programmes around the current
time, live HLS playlists with generated MPEG-TS segments, endless live .ts streams, catch-up
(/timeshift/...) and movies and episodes as progressive .ts files that honour Range requests.
Python 3 standard library only. Start: python3 server.py [--host 127.0.0.1] [--port 8089]
"""
import argparse, base64, json, os, re, signal, struct, sys, time, zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit
from xml.sax.saxutils import escape, quoteattr

SEG_SECONDS = 4     # length of one HLS segment
WINDOW = 5          # segments in a live playlist
PACKETS = 160       # video packets per segment; a multiple of 16 keeps continuity counters in step
SEG_BYTES = (PACKETS + 2) * 188   # plus one PAT and one PMT packet
VOD_SEGMENTS = 64   # a movie or an episode is this many segments long (about 1.9 MB)
DATA_DIR = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def load_data():  # read on every request, so edits to the data take effect at once
    with open(os.path.join(DATA_DIR, "provider.json"), encoding="utf-8") as f:
        return json.load(f)


def epoch(day):
    return int(datetime.strptime(day, "%Y-%m-%d").replace(tzinfo=timezone.utc).timestamp()) if day else 0


def stamp(t, fmt="%Y-%m-%d %H:%M:%S"):
    return datetime.fromtimestamp(t, timezone.utc).strftime(fmt)


# ---- MPEG-TS: a PAT, a PMT and H.264 packets (an access unit delimiter, a key frame's headers, then filler data)

def crc32_mpeg(data):
    crc = 0xFFFFFFFF
    for b in data:
        crc ^= b << 24
        for _ in range(8):
            crc = ((crc << 1) ^ 0x04C11DB7 if crc & 0x80000000 else crc << 1) & 0xFFFFFFFF
    return crc


def psi_packet(pid, section, cc):
    body = b"\x00" + section + struct.pack(">I", crc32_mpeg(section))
    return struct.pack(">BHB", 0x47, 0x4000 | pid, 0x10 | cc) + body + b"\xff" * (184 - len(body))


PAT = bytes([0x00, 0xB0, 13, 0, 1, 0xC1, 0, 0, 0, 1, 0xF0, 0x00])              # program 1 -> PMT 0x1000
PMT = bytes([0x02, 0xB0, 18, 0, 1, 0xC1, 0, 0, 0xE1, 0x00, 0xF0, 0, 0x1B, 0xE1, 0x00, 0xF0, 0])  # H.264 on 0x100
# A 320x240 baseline SPS, its PPS and the header of an IDR slice: one key frame a segment.
PICTURE = bytes.fromhex("000000016742c01eda0507e4" "0000000168ce3c80" "00000001658886")


def ts_segment(seq):
    """Segment number seq of a stream; its clock starts at seq * SEG_SECONDS."""
    pcr = (seq * SEG_SECONDS * 90000) & (2 ** 33 - 1)
    pts = (pcr + 9000) & (2 ** 33 - 1)
    pes = (b"\x00\x00\x01\xe0\x00\x00\x80\x80\x05" + bytes([
        0x21 | ((pts >> 29) & 0x0E), (pts >> 22) & 0xFF, 0x01 | ((pts >> 14) & 0xFE),
        (pts >> 7) & 0xFF, 0x01 | ((pts << 1) & 0xFE)]) + b"\x00\x00\x00\x01\x09\xf0" + PICTURE + b"\x00\x00\x01\x0c")
    adaptation = b"\x07\x50" + struct.pack(">IH", pcr >> 1, ((pcr & 1) << 15) | 0x7E00)
    first = b"\x47\x41\x00" + bytes([0x30]) + adaptation + pes
    out = [psi_packet(0, PAT, seq % 16), psi_packet(0x1000, PMT, seq % 16), first + b"\xff" * (188 - len(first))]
    for i in range(1, PACKETS):
        out.append(bytes([0x47, 0x01, 0x00, 0x10 | (i % 16)]) + b"\xff" * 184)
    out[-1] = out[-1][:-1] + b"\x80"  # rbsp trailing bits end the filler NAL
    return b"".join(out)


def png(color, w, h):
    raw = (b"\x00" + bytes.fromhex(color.lstrip("#")) * w) * h
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# ---- Guide: each channel's programmes repeat its list in slots of slot_minutes

def programmes(ch, t_from, t_to):
    slot, progs = ch["slot_minutes"] * 60, ch["programmes"]
    if not ch.get("epg_id") or not progs:
        return
    n = t_from // slot
    while n * slot < t_to:
        yield n * slot, (n + 1) * slot, progs[n % len(progs)]
        n += 1


def episodes(data):
    for s in data["series"]:
        for season in s["seasons"]:
            for e in season["episodes"]:
                yield s, season["season"], e


class Handler(BaseHTTPRequestHandler):
    def do_HEAD(self):
        self.head_only = True
        self.route()

    def do_GET(self):
        self.head_only = False
        self.route()

    # ---- helpers

    def base(self):
        return "http://" + self.headers.get("Host", "%s:%d" % self.server.server_address[:2])

    def send(self, status, body, ctype, extra=()):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in extra:
            self.send_header(k, v)
        self.end_headers()
        if not self.head_only:
            self.wfile.write(body)

    def json(self, obj):
        self.send(200, json.dumps(obj), "application/json")

    def fail(self, status, text):
        self.send(status, text + "\n", "text/plain; charset=utf-8")

    def login(self, data, name, password):
        return next((u for u in data["users"] if u["username"] == name and u["password"] == password), None)

    def query_login(self, data):
        return self.login(data, self.q.get("username", ""), self.q.get("password", ""))

    def route(self):
        url = urlsplit(self.path)
        self.q = {k: v[0] for k, v in parse_qs(url.query).items()}
        data, path = load_data(), url.path
        try:
            if path == "/player_api.php":
                return self.player_api(data)
            if path in ("/get.php", "/playlist.m3u"):
                user = self.query_login(data) if path == "/get.php" else data["users"][0]
                return self.m3u(data, user, path == "/get.php") if user else self.fail(401, "Unauthorized")
            if path in ("/xmltv.php", "/epg.xml"):
                ok = path == "/epg.xml" or self.query_login(data)
                return self.xmltv(data) if ok else self.fail(401, "Unauthorized")
            m = re.fullmatch(r"/images/(live|movie|series|episode)-(\d+)\.png", path)
            if m:
                return self.image(data, m[1], int(m[2]))
            m = re.fullmatch(r"/(live|movie|series|timeshift)/([^/]+)/([^/]+)/(.+)", path)
            if m:
                user = self.login(data, m[2], m[3])
                if not user:
                    return self.fail(401, "Unauthorized")
                if time.time() > epoch(user["expires"]) + 86400:
                    return self.fail(403, "Account expired")
                return self.stream(data, m[1], user, m[4])
            self.fail(404, "Not found")
        except (BrokenPipeError, ConnectionResetError):
            pass

    # ---- Xtream player API

    def player_api(self, data):
        user = self.query_login(data)
        if not user:  # what Xtream-style panels answer to a wrong login
            return self.json({"user_info": {"auth": 0}})
        action, now = self.q.get("action"), int(time.time())
        cat = self.q.get("category_id")
        picked = lambda items: [x for x in items if cat is None or x["category"] == cat]
        cats = lambda key: [{"category_id": c["id"], "category_name": c["name"], "parent_id": 0} for c in data[key]]
        if action is None:
            host = self.headers.get("Host", "").rsplit(":", 1)
            exp = epoch(user["expires"]) + 86400
            return self.json({
                "user_info": {"username": user["username"], "password": user["password"], "message": "", "auth": 1,
                              "status": "Active" if now < exp else "Expired", "exp_date": str(exp), "is_trial": "0",
                              "active_cons": "0", "created_at": str(epoch("2026-01-01")),
                              "max_connections": str(user["max_connections"]), "allowed_output_formats": ["m3u8", "ts"]},
                "server_info": {"url": host[0], "port": host[1] if len(host) > 1 else "80", "https_port": "",
                                "server_protocol": "http", "rtmp_port": "", "timezone": data["server"]["timezone"],
                                "timestamp_now": now, "time_now": stamp(now)}})
        if action == "get_live_categories":
            return self.json(cats("live_categories"))
        if action == "get_vod_categories":
            return self.json(cats("vod_categories"))
        if action == "get_series_categories":
            return self.json(cats("series_categories"))
        if action == "get_live_streams":
            return self.json([{
                "num": c["num"], "name": c["name"], "stream_type": "live", "stream_id": c["id"],
                "stream_icon": self.base() + "/images/live-%d.png" % c["id"], "epg_channel_id": c["epg_id"],
                "added": str(epoch("2026-01-01")), "category_id": c["category"], "custom_sid": "",
                "tv_archive": 1 if c["catchup_days"] else 0, "direct_source": "",
                "tv_archive_duration": c["catchup_days"]} for c in picked(data["channels"])])
        if action == "get_vod_streams":
            return self.json([{
                "num": i + 1, "name": m["name"], "stream_type": "movie", "stream_id": m["id"],
                "stream_icon": self.base() + "/images/movie-%d.png" % m["id"],
                "rating": m["rating"], "rating_5based": m["rating"] and m["rating"] / 2,
                "added": str(epoch(m["added"])), "category_id": m["category"], "container_extension": "ts",
                "custom_sid": "", "direct_source": ""} for i, m in enumerate(picked(data["movies"]))])
        if action == "get_vod_info":
            m = next((m for m in data["movies"] if str(m["id"]) == self.q.get("vod_id")), None)
            if not m:
                return self.json({"info": [], "movie_data": []})
            d = m["duration_secs"]
            return self.json({
                "info": {"name": m["name"], "movie_image": self.base() + "/images/movie-%d.png" % m["id"],
                         "backdrop_path": [], "plot": m["plot"], "cast": m["cast"], "director": m["director"],
                         "genre": m["genre"], "releasedate": m["release_date"], "year": m["year"], "duration_secs": d,
                         "duration": "%02d:%02d:%02d" % (d // 3600, d // 60 % 60, d % 60),
                         "rating": m["rating"], "tmdb_id": m["tmdb_id"]},
                "movie_data": {"stream_id": m["id"], "name": m["name"], "added": str(epoch(m["added"])),
                               "category_id": m["category"], "container_extension": "ts"}})
        if action == "get_series":
            return self.json([dict(self.series_fields(s), num=i + 1) for i, s in enumerate(picked(data["series"]))])
        if action == "get_series_info":
            s = next((s for s in data["series"] if str(s["id"]) == self.q.get("series_id")), None)
            if not s:
                return self.json({"seasons": [], "info": [], "episodes": []})
            return self.json({
                "seasons": [{"season_number": se["season"], "name": "Season %d" % se["season"],
                             "episode_count": len(se["episodes"]), "cover": self.base() + "/images/series-%d.png" % s["id"],
                             "air_date": se["episodes"][0]["air_date"]} for se in s["seasons"]],
                "info": self.series_fields(s),
                "episodes": {str(se["season"]): [{
                    "id": str(e["id"]), "episode_num": e["episode"], "season": se["season"],
                    "title": "%s - S%02dE%02d - %s" % (s["name"], se["season"], e["episode"], e["title"]),
                    "container_extension": "ts", "added": str(epoch(s["added"])), "direct_source": "",
                    "info": {"movie_image": self.base() + "/images/episode-%d.png" % e["id"], "plot": e["plot"],
                             "duration_secs": e["duration_secs"], "releasedate": e["air_date"],
                             "duration": "%02d:%02d:%02d" % (e["duration_secs"] // 3600, e["duration_secs"] // 60 % 60,
                                                             e["duration_secs"] % 60), "rating": s["rating"]}}
                    for e in se["episodes"]] for se in s["seasons"]}})
        if action == "get_short_epg":
            ch = next((c for c in data["channels"] if str(c["id"]) == self.q.get("stream_id")), None)
            limit = int(self.q.get("limit", "4"))
            b64 = lambda s: base64.b64encode((s or "").encode("utf-8")).decode("ascii")
            listings = [] if not ch else [{
                "id": str(start), "epg_id": ch["epg_id"], "title": b64(p["title"]), "lang": "en",
                "start": stamp(start), "end": stamp(stop), "description": b64(p.get("desc")),
                "channel_id": ch["epg_id"], "start_timestamp": str(start), "stop_timestamp": str(stop)}
                for start, stop, p in programmes(ch, now, now + 86400)][:limit]
            return self.json({"epg_listings": listings})
        self.json([])

    def series_fields(self, s):
        return {"name": s["name"], "series_id": s["id"], "cover": self.base() + "/images/series-%d.png" % s["id"],
                "plot": s["plot"], "cast": s["cast"], "director": s["director"], "genre": s["genre"],
                "releaseDate": s["release_date"], "last_modified": str(epoch(s["added"])), "rating": s["rating"],
                "rating_5based": s["rating"] and s["rating"] / 2, "backdrop_path": [], "youtube_trailer": "",
                "episode_run_time": s["episode_run_time"], "category_id": s["category"], "tmdb": s["tmdb_id"]}

    # ---- M3U and XMLTV

    def m3u(self, data, user, xtream):
        base, plus = self.base(), self.q.get("type", "m3u_plus") == "m3u_plus" or not xtream
        creds = "%s/%s" % (quote(user["username"], safe=""), quote(user["password"], safe=""))
        ext = "m3u8" if self.q.get("output") in ("m3u8", "hls") else "ts"
        guide = base + ("/xmltv.php?username=%s&password=%s" % (quote(user["username"]), quote(user["password"]))
                        if xtream else "/epg.xml")
        names = lambda key: {c["id"]: c["name"] for c in data[key]}
        lines = ['#EXTM3U url-tvg="%s" x-tvg-url="%s"' % (guide, guide) if plus else "#EXTM3U"]

        def entry(attrs, name, url):
            attr = "".join(' %s="%s"' % (k, str(v).replace('"', "'")) for k, v in attrs if v is not None)
            lines.extend(["#EXTINF:-1%s,%s" % (attr if plus else "", name), url])
        groups = names("live_categories")
        for c in data["channels"]:
            archive = [("catchup", "xc"), ("catchup-days", c["catchup_days"])] if c["catchup_days"] else []
            entry([("tvg-id", c["epg_id"] or ""), ("tvg-name", c["name"]), ("tvg-logo", base + "/images/live-%d.png" % c["id"]),
                   ("tvg-chno", c["num"]), ("group-title", groups[c["category"]])] + archive,
                  c["name"], "%s/live/%s/%d.%s" % (base, creds, c["id"], ext))
        groups = names("vod_categories")
        for m in data["movies"]:
            entry([("tvg-id", ""), ("tvg-name", m["name"]), ("tvg-logo", base + "/images/movie-%d.png" % m["id"]),
                   ("group-title", groups[m["category"]])], m["name"], "%s/movie/%s/%d.ts" % (base, creds, m["id"]))
        groups = names("series_categories")
        for s, season, e in episodes(data):
            name = "%s S%02d E%02d" % (s["name"], season, e["episode"])
            entry([("tvg-id", ""), ("tvg-name", name), ("tvg-logo", base + "/images/series-%d.png" % s["id"]),
                   ("group-title", groups[s["category"]])], name, "%s/series/%s/%d.ts" % (base, creds, e["id"]))
        self.send(200, "\n".join(lines) + "\n", "audio/x-mpegurl; charset=utf-8")

    def xmltv(self, data):
        now, base = int(time.time()), self.base()
        out = ['<?xml version="1.0" encoding="UTF-8"?>', '<tv generator-info-name="iptv-provider stub">']
        tag = lambda name, text, attrs="": "<%s%s>%s</%s>" % (name, attrs, escape(str(text)), name) if text else ""
        for c in data["channels"]:
            if c.get("epg_id"):
                out.append('<channel id=%s>%s<icon src=%s/></channel>' % (
                    quoteattr(c["epg_id"]), tag("display-name", c["name"]), quoteattr(base + "/images/live-%d.png" % c["id"])))
        xt = lambda t: stamp(t, "%Y%m%d%H%M%S +0000")
        for c in data["channels"]:
            for start, stop, p in programmes(c, now - 86400 * max(1, c["catchup_days"]), now + 86400):
                out.append('<programme start="%s" stop="%s" channel=%s>%s%s%s%s%s</programme>' % (
                    xt(start), xt(stop), quoteattr(c["epg_id"]), tag("title", p["title"], ' lang="en"'),
                    tag("sub-title", p.get("sub_title")), tag("desc", p.get("desc")), tag("category", p.get("category")),
                    tag("episode-num", p.get("episode"), ' system="xmltv_ns"')))
        out.append("</tv>")
        self.send(200, "\n".join(out) + "\n", "application/xml; charset=utf-8")

    def image(self, data, kind, item_id):
        if kind == "episode":
            item = next((s for s, _, e in episodes(data) if e["id"] == item_id), None)
        else:
            item = next((x for x in data[{"live": "channels", "movie": "movies", "series": "series"}[kind]]
                         if x["id"] == item_id), None)
        if not item:
            return self.fail(404, "Not found")
        self.send(200, png(item["color"], 64, 64) if kind == "live" else png(item["color"], 80, 120), "image/png",
                  [("Cache-Control", "max-age=86400")])

    # ---- Streams

    def stream(self, data, kind, user, rest):
        creds = "%s/%s" % (quote(user["username"], safe=""), quote(user["password"], safe=""))
        live_seq = int(time.time()) // SEG_SECONDS - 1   # the newest complete segment
        if kind in ("movie", "series"):
            m = re.fullmatch(r"(\d+)\.\w+", rest)
            ids = [x["id"] for x in data["movies"]] if kind == "movie" else [e["id"] for _, _, e in episodes(data)]
            if not m or int(m[1]) not in ids:
                return self.fail(404, "Not found")
            return self.ranged(0, VOD_SEGMENTS)
        if kind == "timeshift":  # /timeshift/user/pass/MINUTES/YYYY-MM-DD:HH-MM/ID.ts|m3u8
            m = re.fullmatch(r"(\d+)/(\d{4}-\d\d-\d\d:\d\d-\d\d)/(\d+)\.(ts|m3u8)", rest)
        else:  # /live/user/pass/ID.ts|m3u8, or a segment /live/user/pass/ID/SEQ.ts
            m = re.fullmatch(r"(\d+)(?:\.(ts|m3u8)|/(\d+)\.ts)", rest)
        ch = m and next((c for c in data["channels"] if str(c["id"]) == m[3 if kind == "timeshift" else 1]), None)
        if not ch:
            return self.fail(404, "Not found")
        oldest = live_seq - (ch["catchup_days"] * 86400 if ch["catchup_days"] else 3 * WINDOW * SEG_SECONDS) // SEG_SECONDS
        segment_url = lambda seq: "%s/live/%s/%d/%d.ts" % (self.base(), creds, ch["id"], seq)
        if kind == "timeshift":
            start = int(datetime.strptime(m[2], "%Y-%m-%d:%H-%M").replace(tzinfo=timezone.utc).timestamp())
            first = start // SEG_SECONDS
            count = min(int(m[1]) * 60 // SEG_SECONDS, live_seq + 1 - first)
            if not ch["catchup_days"] or first < oldest or count <= 0:
                return self.fail(404, "No archive for that time")
            if m[4] == "ts":
                return self.ranged(first, count)
            return self.hls(range(first, first + count), True, segment_url)
        if m[3]:
            seq = int(m[3])
            if not oldest <= seq <= live_seq:
                return self.fail(404, "Segment not available")
            return self.send(200, ts_segment(seq), "video/mp2t")
        if m[2] == "m3u8":
            return self.hls(range(live_seq - WINDOW + 1, live_seq + 1), False, segment_url)
        self.live_ts(live_seq)

    def hls(self, seqs, ended, segment_url):
        lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:%d" % SEG_SECONDS,
                 "#EXT-X-MEDIA-SEQUENCE:%d" % seqs[0]] + (["#EXT-X-PLAYLIST-TYPE:VOD"] if ended else [])
        for seq in seqs:
            lines += ["#EXTINF:%d.000," % SEG_SECONDS, segment_url(seq)]
        lines += ["#EXT-X-ENDLIST"] if ended else []
        self.send(200, "\n".join(lines) + "\n", "application/vnd.apple.mpegurl", [("Cache-Control", "no-cache")])

    def live_ts(self, seq):
        """An endless live stream, paced at the clock; it ends when the client goes away."""
        self.send_response(200)
        self.send_header("Content-Type", "video/mp2t")
        self.end_headers()
        if self.head_only:
            return
        self.wfile.write(ts_segment(seq))
        while True:
            seq += 1
            time.sleep(max(0.0, (seq + 1) * SEG_SECONDS - time.time()))
            self.wfile.write(ts_segment(seq))
            self.wfile.flush()

    def ranged(self, first, count):
        """Segments first..first+count-1 as one progressive file, with single byte ranges."""
        total, start, end, status = count * SEG_BYTES, 0, count * SEG_BYTES - 1, 200
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range", "").strip())
        if m and (m[1] or m[2]):
            start = int(m[1]) if m[1] else max(0, total - int(m[2]))
            end = min(int(m[2]), total - 1) if m[1] and m[2] else total - 1
            if start >= total or start > end:
                return self.send(416, b"", "text/plain", [("Content-Range", "bytes */%d" % total)])
            status = 206
        self.send_response(status)
        self.send_header("Content-Type", "video/mp2t")
        self.send_header("Accept-Ranges", "bytes")
        self.send_header("Content-Length", str(end - start + 1))
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, total))
        self.end_headers()
        if self.head_only:
            return
        i = start // SEG_BYTES
        while i < count and i * SEG_BYTES <= end:
            seg = ts_segment(first + i)
            self.wfile.write(seg[max(0, start - i * SEG_BYTES):min(SEG_BYTES, end - i * SEG_BYTES + 1)])
            i += 1


def main():
    global DATA_DIR
    ap = argparse.ArgumentParser(description="IPTV provider stand-in")
    ap.add_argument("--host", default="127.0.0.1", help="bind address (default 127.0.0.1)")
    ap.add_argument("--port", type=int, default=8089, help="port (default 8089)")
    ap.add_argument("--data", default=DATA_DIR, help="data folder holding provider.json")
    ap.add_argument("--add-channel", metavar="NAME", help="add a channel NAME to the data and exit")
    args = ap.parse_args()
    DATA_DIR = args.data
    data = load_data()  # fail at start, not at the first request, on a broken data file
    if args.add_channel:  # a copy of the first channel, with no guide or catch-up, under the next id and number
        chs = data["channels"]
        chs.append(dict(chs[0], id=max(c["id"] for c in chs) + 1, num=max(c["num"] for c in chs) + 1,
                        name=args.add_channel, epg_id="", catchup_days=0))
        with open(os.path.join(DATA_DIR, "provider.json"), "w", encoding="utf-8") as f:
            json.dump(data, f, indent=1)
        return
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    httpd.daemon_threads = True
    for sig in (signal.SIGTERM, signal.SIGINT):  # SIGINT too: a shell's background job starts with it ignored
        signal.signal(sig, lambda *_: sys.exit(0))
    print("IPTV provider stand-in on http://%s:%d/ (data: %s)" % (args.host, args.port, DATA_DIR), flush=True)
    try:
        httpd.serve_forever()
    except (KeyboardInterrupt, SystemExit):
        pass
    finally:
        httpd.server_close()
        print("stopped", flush=True)


if __name__ == "__main__":
    main()
