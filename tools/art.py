#!/usr/bin/env python3
"""Writes the app's placeholder art: one solid shape per PNG, as listed in tools/art.txt.

Each line of art.txt: <res path without .png> <shape: rect|round|circle|ring> <#RRGGBB> [size px]
Run from the project root: python3 tools/art.py
"""
import os
import struct
import zlib


def png(path, size, shape, color):
    r, g, b = int(color[1:3], 16), int(color[3:5], 16), int(color[5:7], 16)
    rows = []
    c = (size - 1) / 2.0
    rad = size * 0.2
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            dx, dy = x - c, y - c
            d2 = dx * dx + dy * dy
            if shape == "circle":
                inside = d2 <= (size / 2.0) ** 2
            elif shape == "ring":
                inside = (size / 2.0 - size / 6.0) ** 2 <= d2 <= (size / 2.0) ** 2
            elif shape == "round":
                qx = max(abs(dx) - (c - rad), 0)
                qy = max(abs(dy) - (c - rad), 0)
                inside = qx * qx + qy * qy <= rad * rad
            else:
                inside = True
            row += bytes([r, g, b, 255]) if inside else bytes([0, 0, 0, 0])
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
    data += chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b"")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


here = os.path.dirname(os.path.abspath(__file__))
res = os.path.join(here, "..", "src", "main", "res")
with open(os.path.join(here, "art.txt")) as f:
    for line in f:
        parts = line.split()
        if not parts or parts[0].startswith("#"):
            continue
        size = int(parts[3]) if len(parts) > 3 else 24
        png(os.path.join(res, parts[0] + ".png"), size, parts[1], parts[2])
