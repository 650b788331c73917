#version 150
// Diffuse-notex: object colour lit by ambient plus one directional light, per fragment.
in vec3 v_Normal;
uniform vec3 uni_objectColor, uni_ambient, uni_lightColor, uni_lightDirection;
out vec4 out_Color;
void main() {
    float d = max(dot(normalize(v_Normal), uni_lightDirection), 0.0);
    out_Color = vec4(uni_objectColor * (uni_ambient + uni_lightColor * d), 1.0);
}
