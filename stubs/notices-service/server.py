#!/usr/bin/env python3
"""A stand-in for the app's notices and update service, for running and testing the app here.

GET /notice answers the current in-app notice and GET /update the current release, both as JSON
from data/service.json (read on every request, so edits take effect at once). The release's
"url" may be a path; it is answered as an address on this server. GET /app.apk sends the file
given with --apk (the release's package), or 404 without it.
Python 3 standard library only. Start: python3 server.py [--host 127.0.0.1] [--port 8090] [--apk FILE]
"""
import argparse, json, os, signal, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urljoin

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data", "service.json")
APK = None


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = self.path.split("?")[0].rstrip("/")
        with open(DATA, encoding="utf-8") as f:
            service = json.load(f)
        if path in ("/notice", "/update") and path[1:] in service:
            answer = dict(service[path[1:]])
            if "url" in answer:
                answer["url"] = urljoin("http://%s/" % self.headers.get("Host", "127.0.0.1"), answer["url"])
            return self.send(200, json.dumps(answer).encode(), "application/json")
        if path == "/app.apk" and APK:
            with open(APK, "rb") as f:
                return self.send(200, f.read(), "application/vnd.android.package-archive")
        self.send(404, b"not found", "text/plain")


def main():
    global DATA, APK
    ap = argparse.ArgumentParser(description="notices and update service stand-in")
    ap.add_argument("--host", default="127.0.0.1", help="bind address (default 127.0.0.1)")
    ap.add_argument("--port", type=int, default=8090, help="port (default 8090)")
    ap.add_argument("--data", default=DATA, help="the JSON file to answer from")
    ap.add_argument("--apk", help="the release's package, sent at /app.apk")
    args = ap.parse_args()
    DATA, APK = args.data, args.apk
    httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    httpd.daemon_threads = True
    for sig in (signal.SIGTERM, signal.SIGINT):
        signal.signal(sig, lambda *_: sys.exit(0))
    print("notices service stand-in on http://%s:%d/ (data: %s)" % (args.host, args.port, DATA), flush=True)
    try:
        httpd.serve_forever()
    except (KeyboardInterrupt, SystemExit):
        pass
    finally:
        httpd.server_close()


if __name__ == "__main__":
    main()
