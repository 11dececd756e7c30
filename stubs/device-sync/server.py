#!/usr/bin/env python3
"""Device sync stand-in: another device on the LAN, running the sync server as the app's own
(StateHolder.startServer, SyncServerLoop): a device connects and sends nothing; the server writes
one JSON line, its snapshot {"pages": [...], "leftovers": [...]}, and closes. The snapshot is
data/device.json (read at every connection). --pull HOST:PORT syncs the other way: it reads the
snapshot of the device at HOST:PORT (the app's sync server) and merges it into the data file by
the app's rules (PageSyncFlow)."""
import argparse
import json
import os
import socket
import socketserver


def kind(entry):
    return next((k for k in ("link", "content", "path") if entry.get(k)), None)


def ident(entry):
    k = kind(entry)
    v = entry[k]
    return entry["name"], k, v["href"], v["size"] if k == "path" else v["name"]


def merge(data, theirs):
    """Adds their entries this device lacks, takes their newer history (progress never goes back), applies their deletions unless ours is newer."""
    mine = {ident(e): e for e in data.get("pages", []) if kind(e)}
    for e in theirs.get("pages", []):
        k = kind(e)
        if not k:
            continue
        old = mine.get(ident(e))
        if k == "content" and old and old["content"]["size"] <= e["content"]["size"]:
            e["content"]["progress"] = max(e["content"].get("progress", 0), old["content"].get("progress", 0))
            mine[ident(e)] = e
        elif old is None:
            mine[ident(e)] = e
    for e in theirs.get("leftovers", []):
        k = kind(e)
        old = mine.get(ident(e)) if k else None
        if old and (k == "path" or old[k]["size"] <= e.get("size", 0)):
            del mine[ident(e)]
    data["pages"] = list(mine.values())
    return data


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8090)
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data"))
    parser.add_argument("--pull", metavar="HOST:PORT")
    args = parser.parse_args()
    path = os.path.join(args.data, "device.json")

    def load():
        with open(path, encoding="utf-8") as f:
            return json.load(f)

    if args.pull:
        host, port = args.pull.rsplit(":", 1)
        with socket.create_connection((host, int(port)), timeout=10) as s:
            theirs = json.loads(s.makefile(encoding="utf-8").readline())
        data = merge(load(), theirs)
        with open(path, "w", encoding="utf-8") as f:
            json.dump(data, f, indent=2)
        print("pulled %d entries from %s; %d now" % (len(theirs.get("pages", [])), args.pull, len(data["pages"])))
        return

    class Answer(socketserver.StreamRequestHandler):
        def handle(self):
            data = load()
            snapshot = {"pages": data.get("pages", []), "leftovers": data.get("leftovers", [])}
            self.wfile.write((json.dumps(snapshot) + "\n").encode("utf-8"))

    socketserver.ThreadingTCPServer.allow_reuse_address = True
    with socketserver.ThreadingTCPServer((args.host, args.port), Answer) as server:
        print("device sync stand-in %r on %s:%d" % (load().get("name"), args.host, args.port), flush=True)
        server.serve_forever()


if __name__ == "__main__":
    main()
