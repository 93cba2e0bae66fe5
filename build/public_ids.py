#!/usr/bin/env python3
"""Writes values/public.xml so that aapt gives each resource of src/main/res the id that the
committed R.java gives it. Usage: public_ids.py R.java res_dir out_public_xml"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, res_dir, out = sys.argv[1:4]

ids = {}  # type -> {name: id}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
    if m and kind != "styleable":
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "bool": "bool", "integer": "integer", "plurals": "plurals",
              "drawable": "drawable"}
defined = set()  # (type, name)
for folder in sorted(os.listdir(res_dir)):
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res_dir, folder))):
        path = os.path.join(res_dir, folder, f)
        if kind != "values":
            defined.add((kind, f.split(".")[0]))
            if kind == "layout":
                for m in re.finditer(r'@\+id/(\w+)', open(path, encoding="utf-8").read()):
                    defined.add(("id", m.group(1)))
            continue
        for el in ET.parse(path).getroot().iter():
            name = el.get("name")
            if el.tag == "item" and el.get("type") and name:
                defined.add((el.get("type"), name))
            elif el.tag in VALUE_TAGS and name and not name.startswith("android:"):
                defined.add((VALUE_TAGS[el.tag], name))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for name in sorted(ids.get("id", {})):
    lines.append('    <item type="id" name="%s"/>' % name)
    defined.add(("id", name))
for kind, name in sorted(defined):
    rid = ids.get(kind, {}).get(name.replace(".", "_"))
    if rid:
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, rid))
lines.append("</resources>")
with open(out, "w", encoding="utf-8") as f:
    f.write("\n".join(lines) + "\n")
