"""Replacement of the app's offers server: offers from offers.json, a wallet per token, proofs saved
in uploads/. approve_type 2 takes the secret code, 1 approves at once (both credit coins: "202"),
0 leaves the proof for review ("201"). Usage: python3 stubs/offers_server.py [port]"""
import email, json, os, sys, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "offers.json")))
submitted = set()


def submit(fields, files):
    token, offer_id = fields.get("token"), fields.get("offer_id")
    offer = DATA["offers"].get(offer_id)
    if not token:
        return {"status": "401", "message": "Sign in first"}
    if offer is None:
        return {"status": "404", "message": "Unknown offer"}
    if (token, offer_id) in submitted:
        return {"status": "409", "message": "Offer already submitted"}
    if offer["approve_type"] == 2 and fields.get("code") != offer["code"]:
        return {"status": "400", "message": "Wrong secret code"}
    submitted.add((token, offer_id))
    os.makedirs(os.path.join(HERE, "uploads"), exist_ok=True)
    for name, data in files.items():
        open(os.path.join(HERE, "uploads", "%s_%s_%s" % (token, offer_id, name)), "wb").write(data)
    wallet = DATA["wallets"].setdefault(token, {"balance": 0, "diamond": 0})
    answer = {"status": "201", "message": "Proof received, it will be reviewed"}
    if offer["approve_type"]:
        wallet["balance"] += offer["coins"]
        answer = {"status": "202", "message": "%d coins added" % offer["coins"]}
    return dict(answer, balance=str(wallet["balance"]), diamond=str(wallet["diamond"]))


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        kind = self.headers.get("Content-Type", "")
        fields, files = {}, {}
        if kind.startswith("multipart/"):
            for part in email.message_from_bytes(b"Content-Type: %s\r\n\r\n%s" % (kind.encode(), body)).get_payload():
                if part.get_filename():
                    files[os.path.basename(part.get_filename())] = part.get_payload(decode=True)
                else:
                    fields[part.get_param("name", header="content-disposition")] = part.get_payload()
        else:
            fields = {k: v[0] for k, v in urllib.parse.parse_qs(body.decode()).items()}
        out = json.dumps(submit(fields, files)).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
