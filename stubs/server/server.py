#!/usr/bin/env python3
"""Stand-in for the channel's content server, which the app asks for every list it shows.

Python 3 standard library only. `python3 stubs/server/server.py [--port N]` (or PORT=N) serves
http://localhost:8080/ by default. Every path of UrlBuilder's table answers from data.json (beside
this file) and from the request's own fields: the JSON body of a POST, or the query string (type 4
is a GET with ?video_id=). Replies are JSON, except type 18's plain-text list.

- Dates (schedule_date, date) are read as yyyy-MM-dd or unpadded y-M-d. The schedule of a date is
  its weekday's programmes; the panchangam of a date is rota[epoch day % len(rota)]. So every date
  has data, neighbouring dates differ, and only the dates listed in emptyDates (2000-01-01) and
  unreadable dates answer empty.
- Paged types (7, 10, 12, 16) answer page pageToken ('p1', 'p2', ...; none or '' is page 1) of the
  playlist video_id, naming the neighbour pages in prevPageToken/nextPageToken, left out at the ends.
- An unknown id, date, category or page answers empty: [] for lists, {} for objects, "[]" for 18.
- Image fields in data.json are paths under /images/; replies make them absolute with the request's
  Host header, and GET /images/<name>.png serves one placeholder PNG for any name.
- Subscriptions (type 2) and device registrations (type 20) are kept in memory; GET /stored shows
  them as {"subscriptions": [...], "devices": [...]}.
"""

import datetime
import json
import os
import re
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

STORED = {"subscriptions": [], "devices": []}
STORED_LOCK = threading.Lock()

WEEKDAYS = ("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")
EPOCH = datetime.date(1970, 1, 1)


def placeholder_png(size=32, rgb=(230, 126, 34)):
    """A solid orange square, size x size, as PNG bytes."""
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data))
    rows = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows))
            + chunk(b"IEND", b""))


PNG = placeholder_png()


def parse_date(text):
    """'2024-03-05' or '2024-3-5' -> date(2024, 3, 5); None for anything else."""
    try:
        year, month, day = (int(part) for part in text.split("-"))
        return datetime.date(year, month, day)
    except (AttributeError, ValueError):
        return None


def day_of(section, text):
    """The date asked, or None when it is unreadable or one of the section's empty dates."""
    day = parse_date(text)
    return None if day is None or day.isoformat() in DATA[section]["emptyDates"] else day


def schedule(p):
    day = day_of("schedule", p.get("schedule_date"))
    return DATA["schedule"]["byWeekday"][WEEKDAYS[day.weekday()]] if day else []


def panchangam(p):
    day = day_of("panchangam", p.get("date"))
    rota = DATA["panchangam"]["rota"]
    return rota[(day - EPOCH).days % len(rota)] if day else {}


def lookup(table, key):
    """A function answering DATA[table][request[key]], or [] when there is none."""
    return lambda p: DATA[table].get(str(p.get(key)), [])


def videos_page(p):
    pages = DATA["playlistVideos"].get(str(p.get("video_id")), [])
    tokens = ["p%d" % (i + 1) for i in range(len(pages))]
    token = p.get("pageToken") or "p1"
    if token not in tokens:
        return {}
    i = tokens.index(token)
    reply = {"items": pages[i]}
    if i > 0:
        reply["prevPageToken"] = tokens[i - 1]
    if i + 1 < len(tokens):
        reply["nextPageToken"] = tokens[i + 1]
    return reply


def koti_deepotsavam_page(p):
    """Type 16 names the item fields videoTitle and thumbnail."""
    reply = videos_page(p)
    if reply:
        reply["items"] = [{"videoTitle": it["title"], "thumbnail": it["thumb"], "videoId": it["videoId"]}
                          for it in reply["items"]]
    return reply


def store(kind, message):
    def handler(p):
        with STORED_LOCK:
            STORED[kind].append(p)
        return {"status": "success", "message": message}
    return handler


ROUTES = {
    "/api/schedule": schedule,                                                    # 0
    "/api/livetv": lambda p: DATA["liveTv"],                                      # 1
    "/api/subscribe": store("subscriptions", "Subscribed"),                       # 2
    "/api/horoscope": lambda p: DATA["horoscopes"],                               # 3
    "/api/horoscope_playlist": lookup("horoscopePlaylists", "video_id"),          # 4
    "/api/pravachana_kartalu": lambda p: DATA["pravachanaKartalu"],               # 5
    "/api/pravachana_kartalu_playlist": lookup("pravachanaKartaluPlaylists", "pk_id"),  # 6
    "/api/pravachana_kartalu_videos": videos_page,                                # 7
    "/api/daiva_smruthi": lambda p: DATA["daivaSmruthi"],                         # 8
    "/api/daiva_smruthi_playlist": lookup("daivaSmruthiPlaylists", "god_id"),     # 9
    "/api/daiva_smruthi_videos": videos_page,                                     # 10
    "/api/prathidinam": lookup("videoCategories", "video_category"),              # 11
    "/api/prathidinam_videos": videos_page,                                       # 12
    "/api/parvadina_prathyekam": lookup("videoCategories", "video_category"),     # 13
    "/api/about_koti_deepotsavam": lambda p: DATA["aboutKotiDeepotsavam"],        # 14
    "/api/koti_deepotsavam_videos": lambda p: DATA["kotiDeepotsavamVideos"],      # 15
    "/api/koti_deepotsavam_playlist": koti_deepotsavam_page,                      # 16
    "/api/gallery": lambda p: DATA["gallery"],                                    # 17
    "/api/gallery_images": lookup("galleryImages", "gallery_id"),                 # 18 (TEXT_ROUTES)
    "/api/panchangam": panchangam,                                                # 19
    "/api/register_device": store("devices", "Device registered"),                # 20
    "/stored": lambda p: STORED,
}

# Paths answered as plain text '[a, b]' without quotes: GalleryActivity splits the body on commas.
TEXT_ROUTES = {"/api/gallery_images"}


def absolute(value, base):
    """The value with every '/images/...' string prefixed by base, e.g. http://localhost:8080."""
    if isinstance(value, dict):
        return {k: absolute(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v, base) for v in value]
    if isinstance(value, str) and value.startswith("/images/"):
        return base + value
    return value


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        self.answer()

    def do_POST(self):
        self.answer()

    def answer(self):
        url = urlsplit(self.path)
        if self.command == "GET" and re.fullmatch(r"/images/[^/]+\.png", url.path):
            return self.reply(200, "image/png", PNG)
        path = url.path.rstrip("/")
        route = ROUTES.get(path)
        if route is None:
            return self.send_error(404)
        params = dict(parse_qsl(url.query))
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            params.update(json.loads(body) if body.strip() else {})
        except ValueError:
            return self.send_error(400, "Body is not JSON")
        result = absolute(route(params), "http://" + self.headers.get("Host", "localhost"))
        if path in TEXT_ROUTES:
            self.reply(200, "text/plain; charset=utf-8", ("[" + ", ".join(result) + "]").encode("utf-8"))
        else:
            self.reply(200, "application/json; charset=utf-8", json.dumps(result).encode("utf-8"))

    def reply(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(os.environ.get("PORT", 8080))
    if "--port" in sys.argv:
        port = int(sys.argv[sys.argv.index("--port") + 1])
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Content server stand-in on http://localhost:%d/" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
